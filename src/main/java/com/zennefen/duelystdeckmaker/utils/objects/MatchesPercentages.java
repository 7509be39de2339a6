/*
 * Stores win and loss counts for every ordered pairing of the factions abyssian, lyonar, magmar,
 * songhai, vetruvian and vanar, and turns one faction's row of those counts into percentage
 * entries. Callers fill the counts through the setters and then call the calcular method for the
 * faction they want. That method checks its six pairs, skips any pair with no recorded games, and
 * builds one MatchesPercentageObject per remaining pair. Each object holds both faction names and
 * the win rate as a whole number. Faction names are looked up through the Context given to the
 * constructor, so that Context must be usable when a calcular method runs.
 */
package com.zennefen.duelystdeckmaker.utils.objects;

import android.content.Context;

import com.zennefen.duelystdeckmaker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain mutable holder with no synchronization. Java starts int fields at zero, so a fresh
 * instance returns an empty list from every calcular method until at least one win or loss is set
 * for a pair.
 */
public class MatchesPercentages {

    /**
     * Read only inside the calcular methods, where getString resolves faction display names. The
     * constructor stores it as given, without any check.
     */
    Context context;

    /**
     * Abyssian's wins against each opponent. calcularAbyssian uses each one as the numerator of
     * that pair's percentage. In every field name the first faction owns the percentage and the
     * second is the opponent.
     */
    int abyssian_abyssian_win;
    int abyssian_lyonar_win;
    int abyssian_magmar_win;
    int abyssian_songhai_win;
    int abyssian_vetruvian_win;
    int abyssian_vanar_win;
    /**
     * Abyssian's losses against each opponent. Each is added to the matching win count to form the
     * denominator. A pair counts as played when either of its two numbers is non-zero.
     */
    int abyssian_abyssian_lose;
    int abyssian_lyonar_lose;
    int abyssian_magmar_lose;
    int abyssian_songhai_lose;
    int abyssian_vetruvian_lose;
    int abyssian_vanar_lose;

    int abyssian_abyssian_result;
    int abyssian_lyonar_result;
    int abyssian_magmar_result;
    int abyssian_songhai_result;
    int abyssian_vetruvian_result;
    int abyssian_vanar_result;

    /**
     * Lyonar's wins against each opponent, laid out like the abyssian row and read only by
     * calcularLyonar.
     */
    int lyonar_abyssian_win;
    int lyonar_lyonar_win;
    int lyonar_magmar_win;
    int lyonar_songhai_win;
    int lyonar_vetruvian_win;
    int lyonar_vanar_win;

    /**
     * Lyonar's losses against each opponent. lyonar_lyonar_lose pairs with lyonar_lyonar_win for
     * the same-faction entry, which calcularLyonar checks before any other pair.
     */
    int lyonar_abyssian_lose;
    int lyonar_lyonar_lose;
    int lyonar_magmar_lose;
    int lyonar_songhai_lose;
    int lyonar_vetruvian_lose;
    int lyonar_vanar_lose;

    int lyonar_abyssian_result;
    int lyonar_lyonar_result;
    int lyonar_magmar_result;
    int lyonar_songhai_result;
    int lyonar_vetruvian_result;
    int lyonar_vanar_result;

    /**
     * Magmar's wins against each opponent, read only by calcularMagmar as percentage numerators.
     */
    int magmar_abyssian_win;
    int magmar_lyonar_win;
    int magmar_magmar_win;
    int magmar_songhai_win;
    int magmar_vetruvian_win;
    int magmar_vanar_win;

    /**
     * Magmar's losses against each opponent, summed with the matching win field to give the games
     * total for that pair.
     */
    int magmar_abyssian_lose;
    int magmar_lyonar_lose;
    int magmar_magmar_lose;
    int magmar_songhai_lose;
    int magmar_vetruvian_lose;
    int magmar_vanar_lose;

    int magmar_abyssian_result;
    int magmar_lyonar_result;
    int magmar_magmar_result;
    int magmar_songhai_result;
    int magmar_vetruvian_result;
    int magmar_vanar_result;

    /**
     * Songhai's wins against each opponent, consumed by calcularSonghai.
     */
    int songhai_abyssian_win;
    int songhai_lyonar_win;
    int songhai_magmar_win;
    int songhai_songhai_win;
    int songhai_vetruvian_win;
    int songhai_vanar_win;

    /**
     * Songhai's losses against each opponent. A loss alone makes the pair appear in
     * calcularSonghai's output, with value 0.
     */
    int songhai_abyssian_lose;
    int songhai_lyonar_lose;
    int songhai_magmar_lose;
    int songhai_songhai_lose;
    int songhai_vetruvian_lose;
    int songhai_vanar_lose;

    int songhai_abyssian_result;
    int songhai_lyonar_result;
    int songhai_magmar_result;
    int songhai_songhai_result;
    int songhai_vetruvian_result;
    int songhai_vanar_result;

    /**
     * Vetruvian's wins against each opponent, consumed by calcularVetruvian.
     */
    int vetruvian_abyssian_win;
    int vetruvian_lyonar_win;
    int vetruvian_magmar_win;
    int vetruvian_songhai_win;
    int vetruvian_vetruvian_win;
    int vetruvian_vanar_win;

    /**
     * Vetruvian's losses against each opponent, the second half of each games total in
     * calcularVetruvian.
     */
    int vetruvian_abyssian_lose;
    int vetruvian_lyonar_lose;
    int vetruvian_magmar_lose;
    int vetruvian_songhai_lose;
    int vetruvian_vetruvian_lose;
    int vetruvian_vanar_lose;

    int vetruvian_abyssian_result;
    int vetruvian_lyonar_result;
    int vetruvian_magmar_result;
    int vetruvian_songhai_result;
    int vetruvian_vetruvian_result;
    int vetruvian_vanar_result;

    /**
     * Vanar's wins against each opponent, consumed by calcularVanar.
     */
    int vanar_abyssian_win;
    int vanar_lyonar_win;
    int vanar_magmar_win;
    int vanar_songhai_win;
    int vanar_vetruvian_win;
    int vanar_vanar_win;

    /**
     * Vanar's losses against each opponent. vanar_vanar_lose is part of the last pair
     * calcularVanar checks.
     */
    int vanar_abyssian_lose;
    int vanar_lyonar_lose;
    int vanar_magmar_lose;
    int vanar_songhai_lose;
    int vanar_vetruvian_lose;
    int vanar_vanar_lose;

    int vanar_abyssian_result;
    int vanar_lyonar_result;
    int vanar_magmar_result;
    int vanar_songhai_result;
    int vanar_vetruvian_result;
    int vanar_vanar_result;

    /**
     * Takes only the Context. Every count stays zero until its setter runs, and no method here
     * replaces the Context afterwards.
     */
    public MatchesPercentages(Context context) {
        this.context = context;
    }

    /**
     * Getters return the stored count unchanged. Nothing is derived or cached, so a value read
     * back is what the last setter stored, or zero if it was never set.
     */
    public int getAbyssian_abyssian_win() {
        return abyssian_abyssian_win;
    }

    /**
     * Setters store any int without a range check and recompute nothing. Percentages exist only
     * when a calcular method runs, so set all counts for a faction first and then call its method.
     */
    public void setAbyssian_abyssian_win(int abyssian_abyssian_win) {
        this.abyssian_abyssian_win = abyssian_abyssian_win;
    }

    public int getAbyssian_lyonar_win() {
        return abyssian_lyonar_win;
    }

    public void setAbyssian_lyonar_win(int abyssian_lyonar_win) {
        this.abyssian_lyonar_win = abyssian_lyonar_win;
    }

    public int getAbyssian_magmar_win() {
        return abyssian_magmar_win;
    }

    public void setAbyssian_magmar_win(int abyssian_magmar_win) {
        this.abyssian_magmar_win = abyssian_magmar_win;
    }

    public int getAbyssian_songhai_win() {
        return abyssian_songhai_win;
    }

    public void setAbyssian_songhai_win(int abyssian_songhai_win) {
        this.abyssian_songhai_win = abyssian_songhai_win;
    }

    public int getAbyssian_vetruvian_win() {
        return abyssian_vetruvian_win;
    }

    public void setAbyssian_vetruvian_win(int abyssian_vetruvian_win) {
        this.abyssian_vetruvian_win = abyssian_vetruvian_win;
    }

    public int getAbyssian_vanar_win() {
        return abyssian_vanar_win;
    }

    public void setAbyssian_vanar_win(int abyssian_vanar_win) {
        this.abyssian_vanar_win = abyssian_vanar_win;
    }

    /**
     * calcularAbyssian reads the field directly, not through this getter, so overriding the getter
     * in a subclass would not change the computed percentage.
     */
    public int getAbyssian_abyssian_lose() {
        return abyssian_abyssian_lose;
    }

    /**
     * A loss alone is enough to make the pair appear. For example, with win 0 and lose 3,
     * calcularAbyssian adds an entry whose value is 0.
     */
    public void setAbyssian_abyssian_lose(int abyssian_abyssian_lose) {
        this.abyssian_abyssian_lose = abyssian_abyssian_lose;
    }

    public int getAbyssian_lyonar_lose() {
        return abyssian_lyonar_lose;
    }

    public void setAbyssian_lyonar_lose(int abyssian_lyonar_lose) {
        this.abyssian_lyonar_lose = abyssian_lyonar_lose;
    }

    public int getAbyssian_magmar_lose() {
        return abyssian_magmar_lose;
    }

    public void setAbyssian_magmar_lose(int abyssian_magmar_lose) {
        this.abyssian_magmar_lose = abyssian_magmar_lose;
    }

    public int getAbyssian_songhai_lose() {
        return abyssian_songhai_lose;
    }

    public void setAbyssian_songhai_lose(int abyssian_songhai_lose) {
        this.abyssian_songhai_lose = abyssian_songhai_lose;
    }

    public int getAbyssian_vetruvian_lose() {
        return abyssian_vetruvian_lose;
    }

    public void setAbyssian_vetruvian_lose(int abyssian_vetruvian_lose) {
        this.abyssian_vetruvian_lose = abyssian_vetruvian_lose;
    }

    public int getAbyssian_vanar_lose() {
        return abyssian_vanar_lose;
    }

    public void setAbyssian_vanar_lose(int abyssian_vanar_lose) {
        this.abyssian_vanar_lose = abyssian_vanar_lose;
    }

    /**
     * Feeds the lyonar-versus-abyssian entry. That entry is kept apart from abyssian_lyonar_win,
     * and setting one leaves the other unchanged.
     */
    public int getLyonar_abyssian_win() {
        return lyonar_abyssian_win;
    }

    public void setLyonar_abyssian_win(int lyonar_abyssian_win) {
        this.lyonar_abyssian_win = lyonar_abyssian_win;
    }

    public int getLyonar_lyonar_win() {
        return lyonar_lyonar_win;
    }

    public void setLyonar_lyonar_win(int lyonar_lyonar_win) {
        this.lyonar_lyonar_win = lyonar_lyonar_win;
    }

    public int getLyonar_magmar_win() {
        return lyonar_magmar_win;
    }

    public void setLyonar_magmar_win(int lyonar_magmar_win) {
        this.lyonar_magmar_win = lyonar_magmar_win;
    }

    public int getLyonar_songhai_win() {
        return lyonar_songhai_win;
    }

    public void setLyonar_songhai_win(int lyonar_songhai_win) {
        this.lyonar_songhai_win = lyonar_songhai_win;
    }

    public int getLyonar_vetruvian_win() {
        return lyonar_vetruvian_win;
    }

    public void setLyonar_vetruvian_win(int lyonar_vetruvian_win) {
        this.lyonar_vetruvian_win = lyonar_vetruvian_win;
    }

    public int getLyonar_vanar_win() {
        return lyonar_vanar_win;
    }

    public void setLyonar_vanar_win(int lyonar_vanar_win) {
        this.lyonar_vanar_win = lyonar_vanar_win;
    }

    /**
     * Lyonar's losses are set one opponent at a time. calcularLyonar only reads them, so repeated
     * calls without new setter calls give the same values.
     */
    public int getLyonar_abyssian_lose() {
        return lyonar_abyssian_lose;
    }

    public void setLyonar_abyssian_lose(int lyonar_abyssian_lose) {
        this.lyonar_abyssian_lose = lyonar_abyssian_lose;
    }

    public int getLyonar_lyonar_lose() {
        return lyonar_lyonar_lose;
    }

    public void setLyonar_lyonar_lose(int lyonar_lyonar_lose) {
        this.lyonar_lyonar_lose = lyonar_lyonar_lose;
    }

    public int getLyonar_magmar_lose() {
        return lyonar_magmar_lose;
    }

    public void setLyonar_magmar_lose(int lyonar_magmar_lose) {
        this.lyonar_magmar_lose = lyonar_magmar_lose;
    }

    public int getLyonar_songhai_lose() {
        return lyonar_songhai_lose;
    }

    public void setLyonar_songhai_lose(int lyonar_songhai_lose) {
        this.lyonar_songhai_lose = lyonar_songhai_lose;
    }

    public int getLyonar_vetruvian_lose() {
        return lyonar_vetruvian_lose;
    }

    public void setLyonar_vetruvian_lose(int lyonar_vetruvian_lose) {
        this.lyonar_vetruvian_lose = lyonar_vetruvian_lose;
    }

    public int getLyonar_vanar_lose() {
        return lyonar_vanar_lose;
    }

    public void setLyonar_vanar_lose(int lyonar_vanar_lose) {
        this.lyonar_vanar_lose = lyonar_vanar_lose;
    }

    /**
     * Values stored through the magmar accessors reach calcularMagmar only, because each calcular
     * method reads just the fields of its own faction.
     */
    public int getMagmar_abyssian_win() {
        return magmar_abyssian_win;
    }

    public void setMagmar_abyssian_win(int magmar_abyssian_win) {
        this.magmar_abyssian_win = magmar_abyssian_win;
    }

    public int getMagmar_lyonar_win() {
        return magmar_lyonar_win;
    }

    public void setMagmar_lyonar_win(int magmar_lyonar_win) {
        this.magmar_lyonar_win = magmar_lyonar_win;
    }

    public int getMagmar_magmar_win() {
        return magmar_magmar_win;
    }

    public void setMagmar_magmar_win(int magmar_magmar_win) {
        this.magmar_magmar_win = magmar_magmar_win;
    }

    public int getMagmar_songhai_win() {
        return magmar_songhai_win;
    }

    public void setMagmar_songhai_win(int magmar_songhai_win) {
        this.magmar_songhai_win = magmar_songhai_win;
    }

    public int getMagmar_vetruvian_win() {
        return magmar_vetruvian_win;
    }

    public void setMagmar_vetruvian_win(int magmar_vetruvian_win) {
        this.magmar_vetruvian_win = magmar_vetruvian_win;
    }

    public int getMagmar_vanar_win() {
        return magmar_vanar_win;
    }

    public void setMagmar_vanar_win(int magmar_vanar_win) {
        this.magmar_vanar_win = magmar_vanar_win;
    }

    public int getMagmar_abyssian_lose() {
        return magmar_abyssian_lose;
    }

    public void setMagmar_abyssian_lose(int magmar_abyssian_lose) {
        this.magmar_abyssian_lose = magmar_abyssian_lose;
    }

    public int getMagmar_lyonar_lose() {
        return magmar_lyonar_lose;
    }

    public void setMagmar_lyonar_lose(int magmar_lyonar_lose) {
        this.magmar_lyonar_lose = magmar_lyonar_lose;
    }

    /**
     * The magmar_magmar pair is computed like any other pair. calcularMagmar places its entry
     * first when it has games.
     */
    public int getMagmar_magmar_lose() {
        return magmar_magmar_lose;
    }

    public void setMagmar_magmar_lose(int magmar_magmar_lose) {
        this.magmar_magmar_lose = magmar_magmar_lose;
    }

    public int getMagmar_songhai_lose() {
        return magmar_songhai_lose;
    }

    public void setMagmar_songhai_lose(int magmar_songhai_lose) {
        this.magmar_songhai_lose = magmar_songhai_lose;
    }

    public int getMagmar_vetruvian_lose() {
        return magmar_vetruvian_lose;
    }

    public void setMagmar_vetruvian_lose(int magmar_vetruvian_lose) {
        this.magmar_vetruvian_lose = magmar_vetruvian_lose;
    }

    public int getMagmar_vanar_lose() {
        return magmar_vanar_lose;
    }

    public void setMagmar_vanar_lose(int magmar_vanar_lose) {
        this.magmar_vanar_lose = magmar_vanar_lose;
    }

    /**
     * Songhai accessors follow the same get and store pattern. None of them touches the Context or
     * builds any entries.
     */
    public int getSonghai_abyssian_win() {
        return songhai_abyssian_win;
    }

    public void setSonghai_abyssian_win(int songhai_abyssian_win) {
        this.songhai_abyssian_win = songhai_abyssian_win;
    }

    public int getSonghai_lyonar_win() {
        return songhai_lyonar_win;
    }

    public void setSonghai_lyonar_win(int songhai_lyonar_win) {
        this.songhai_lyonar_win = songhai_lyonar_win;
    }

    public int getSonghai_magmar_win() {
        return songhai_magmar_win;
    }

    public void setSonghai_magmar_win(int songhai_magmar_win) {
        this.songhai_magmar_win = songhai_magmar_win;
    }

    public int getSonghai_songhai_win() {
        return songhai_songhai_win;
    }

    public void setSonghai_songhai_win(int songhai_songhai_win) {
        this.songhai_songhai_win = songhai_songhai_win;
    }

    public int getSonghai_vetruvian_win() {
        return songhai_vetruvian_win;
    }

    public void setSonghai_vetruvian_win(int songhai_vetruvian_win) {
        this.songhai_vetruvian_win = songhai_vetruvian_win;
    }

    public int getSonghai_vanar_win() {
        return songhai_vanar_win;
    }

    public void setSonghai_vanar_win(int songhai_vanar_win) {
        this.songhai_vanar_win = songhai_vanar_win;
    }

    public int getSonghai_abyssian_lose() {
        return songhai_abyssian_lose;
    }

    public void setSonghai_abyssian_lose(int songhai_abyssian_lose) {
        this.songhai_abyssian_lose = songhai_abyssian_lose;
    }

    public int getSonghai_lyonar_lose() {
        return songhai_lyonar_lose;
    }

    public void setSonghai_lyonar_lose(int songhai_lyonar_lose) {
        this.songhai_lyonar_lose = songhai_lyonar_lose;
    }

    public int getSonghai_magmar_lose() {
        return songhai_magmar_lose;
    }

    public void setSonghai_magmar_lose(int songhai_magmar_lose) {
        this.songhai_magmar_lose = songhai_magmar_lose;
    }

    /**
     * calcularSonghai checks the songhai_songhai pair fourth, in the same position the field holds
     * in the row. The lyonar and magmar methods instead check their same-faction pair first.
     */
    public int getSonghai_songhai_lose() {
        return songhai_songhai_lose;
    }

    public void setSonghai_songhai_lose(int songhai_songhai_lose) {
        this.songhai_songhai_lose = songhai_songhai_lose;
    }

    public int getSonghai_vetruvian_lose() {
        return songhai_vetruvian_lose;
    }

    public void setSonghai_vetruvian_lose(int songhai_vetruvian_lose) {
        this.songhai_vetruvian_lose = songhai_vetruvian_lose;
    }

    public int getSonghai_vanar_lose() {
        return songhai_vanar_lose;
    }

    public void setSonghai_vanar_lose(int songhai_vanar_lose) {
        this.songhai_vanar_lose = songhai_vanar_lose;
    }

    /**
     * Vetruvian accessors store and return raw counts. The win rate for these pairs is worked out
     * only in calcularVetruvian.
     */
    public int getVetruvian_abyssian_win() {
        return vetruvian_abyssian_win;
    }

    public void setVetruvian_abyssian_win(int vetruvian_abyssian_win) {
        this.vetruvian_abyssian_win = vetruvian_abyssian_win;
    }

    public int getVetruvian_lyonar_win() {
        return vetruvian_lyonar_win;
    }

    public void setVetruvian_lyonar_win(int vetruvian_lyonar_win) {
        this.vetruvian_lyonar_win = vetruvian_lyonar_win;
    }

    public int getVetruvian_magmar_win() {
        return vetruvian_magmar_win;
    }

    public void setVetruvian_magmar_win(int vetruvian_magmar_win) {
        this.vetruvian_magmar_win = vetruvian_magmar_win;
    }

    public int getVetruvian_songhai_win() {
        return vetruvian_songhai_win;
    }

    public void setVetruvian_songhai_win(int vetruvian_songhai_win) {
        this.vetruvian_songhai_win = vetruvian_songhai_win;
    }

    public int getVetruvian_vetruvian_win() {
        return vetruvian_vetruvian_win;
    }

    public void setVetruvian_vetruvian_win(int vetruvian_vetruvian_win) {
        this.vetruvian_vetruvian_win = vetruvian_vetruvian_win;
    }

    public int getVetruvian_vanar_win() {
        return vetruvian_vanar_win;
    }

    public void setVetruvian_vanar_win(int vetruvian_vanar_win) {
        this.vetruvian_vanar_win = vetruvian_vanar_win;
    }

    public int getVetruvian_abyssian_lose() {
        return vetruvian_abyssian_lose;
    }

    public void setVetruvian_abyssian_lose(int vetruvian_abyssian_lose) {
        this.vetruvian_abyssian_lose = vetruvian_abyssian_lose;
    }

    public int getVetruvian_lyonar_lose() {
        return vetruvian_lyonar_lose;
    }

    public void setVetruvian_lyonar_lose(int vetruvian_lyonar_lose) {
        this.vetruvian_lyonar_lose = vetruvian_lyonar_lose;
    }

    public int getVetruvian_magmar_lose() {
        return vetruvian_magmar_lose;
    }

    public void setVetruvian_magmar_lose(int vetruvian_magmar_lose) {
        this.vetruvian_magmar_lose = vetruvian_magmar_lose;
    }

    public int getVetruvian_songhai_lose() {
        return vetruvian_songhai_lose;
    }

    public void setVetruvian_songhai_lose(int vetruvian_songhai_lose) {
        this.vetruvian_songhai_lose = vetruvian_songhai_lose;
    }

    /**
     * The vetruvian_vetruvian pair is the fifth one calcularVetruvian checks, matching the field
     * order of the row.
     */
    public int getVetruvian_vetruvian_lose() {
        return vetruvian_vetruvian_lose;
    }

    public void setVetruvian_vetruvian_lose(int vetruvian_vetruvian_lose) {
        this.vetruvian_vetruvian_lose = vetruvian_vetruvian_lose;
    }

    public int getVetruvian_vanar_lose() {
        return vetruvian_vanar_lose;
    }

    public void setVetruvian_vanar_lose(int vetruvian_vanar_lose) {
        this.vetruvian_vanar_lose = vetruvian_vanar_lose;
    }

    /**
     * Vanar accessors store and return raw counts for calcularVanar.
     */
    public int getVanar_abyssian_win() {
        return vanar_abyssian_win;
    }

    public void setVanar_abyssian_win(int vanar_abyssian_win) {
        this.vanar_abyssian_win = vanar_abyssian_win;
    }

    public int getVanar_lyonar_win() {
        return vanar_lyonar_win;
    }

    public void setVanar_lyonar_win(int vanar_lyonar_win) {
        this.vanar_lyonar_win = vanar_lyonar_win;
    }

    public int getVanar_magmar_win() {
        return vanar_magmar_win;
    }

    public void setVanar_magmar_win(int vanar_magmar_win) {
        this.vanar_magmar_win = vanar_magmar_win;
    }

    public int getVanar_songhai_win() {
        return vanar_songhai_win;
    }

    public void setVanar_songhai_win(int vanar_songhai_win) {
        this.vanar_songhai_win = vanar_songhai_win;
    }

    public int getVanar_vetruvian_win() {
        return vanar_vetruvian_win;
    }

    public void setVanar_vetruvian_win(int vanar_vetruvian_win) {
        this.vanar_vetruvian_win = vanar_vetruvian_win;
    }

    public int getVanar_vanar_win() {
        return vanar_vanar_win;
    }

    public void setVanar_vanar_win(int vanar_vanar_win) {
        this.vanar_vanar_win = vanar_vanar_win;
    }

    public int getVanar_abyssian_lose() {
        return vanar_abyssian_lose;
    }

    public void setVanar_abyssian_lose(int vanar_abyssian_lose) {
        this.vanar_abyssian_lose = vanar_abyssian_lose;
    }

    public int getVanar_lyonar_lose() {
        return vanar_lyonar_lose;
    }

    public void setVanar_lyonar_lose(int vanar_lyonar_lose) {
        this.vanar_lyonar_lose = vanar_lyonar_lose;
    }

    public int getVanar_magmar_lose() {
        return vanar_magmar_lose;
    }

    public void setVanar_magmar_lose(int vanar_magmar_lose) {
        this.vanar_magmar_lose = vanar_magmar_lose;
    }

    public int getVanar_songhai_lose() {
        return vanar_songhai_lose;
    }

    public void setVanar_songhai_lose(int vanar_songhai_lose) {
        this.vanar_songhai_lose = vanar_songhai_lose;
    }

    public int getVanar_vetruvian_lose() {
        return vanar_vetruvian_lose;
    }

    public void setVanar_vetruvian_lose(int vanar_vetruvian_lose) {
        this.vanar_vetruvian_lose = vanar_vetruvian_lose;
    }

    /**
     * vanar_vanar is the last pair calcularVanar checks, so when it has games its entry ends the
     * returned list.
     */
    public int getVanar_vanar_lose() {
        return vanar_vanar_lose;
    }

    public void setVanar_vanar_lose(int vanar_vanar_lose) {
        this.vanar_vanar_lose = vanar_vanar_lose;
    }

    /**
     * Builds abyssian's win rate against each opponent. It checks the opponents in the order
     * abyssian, lyonar, magmar, songhai, vetruvian, vanar and adds an entry only for a pair with
     * recorded games. The result is a new list of zero to six entries and is never null. A pair
     * with no games is left out rather than reported as 0.
     */
    public List<MatchesPercentageObject> calcularAbyssian(){
        // A new ArrayList is made on each call, so a caller may keep or change it without
        // affecting later calls.
        List<MatchesPercentageObject> lMatchesPercentageObject = new ArrayList<>();

            //abyssian vs abyssian
            if (abyssian_abyssian_lose != 0 ||abyssian_abyssian_win != 0){
                // Runs only when at least one of the pair's two counts is non-zero. When both are
                // zero the block is skipped, which keeps aux above zero for non-negative counts,
                // so the integer division below cannot throw ArithmeticException.
                MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
                // Total games for the pair, used as the denominator. For example, 3 wins and 1
                // loss give aux 4.
                int aux = (abyssian_abyssian_lose+abyssian_abyssian_win);
                // Both names are resolved through context at call time, from the app's current
                // string resources. This needs a non-null Context, or getString throws
                // NullPointerException.
                matchesPercentageObject.setFaction(context.getString(R.string.abyssian));
                matchesPercentageObject.setFactionEnemy(context.getString(R.string.abyssian));
                // The percentage is rounded down by integer division. 3 wins out of aux 4 give
                // 300/4 = 75, and 2 wins out of 3 give 200/3 = 66. 0 wins give 0 even when there
                // are losses.
                matchesPercentageObject.setValue((abyssian_abyssian_win*100)/aux);
                // Entries are appended in block order, so their position in the list follows the
                // opponent sequence, not the win rate.
                lMatchesPercentageObject.add(matchesPercentageObject);
            }
            //abyssian vs lyonar
            if (abyssian_lyonar_lose != 0 || abyssian_lyonar_win != 0){
                // This block repeats the same guard, total and division as the one above. Only the
                // opponent's string resource and the two count fields change.
                MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
                int aux = (abyssian_lyonar_lose+abyssian_lyonar_win);
                matchesPercentageObject.setFaction(context.getString(R.string.abyssian));
                matchesPercentageObject.setFactionEnemy(context.getString(R.string.lyonar));
                // For example, 1 win and 1 loss give aux 2 and 100/2 = 50.
                matchesPercentageObject.setValue((abyssian_lyonar_win*100)/aux);
                lMatchesPercentageObject.add(matchesPercentageObject);
            }
            //abyssian vs magmar
            if (abyssian_magmar_lose != 0 || abyssian_magmar_win != 0){
                MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
                int aux = (abyssian_magmar_lose+abyssian_magmar_win);
                matchesPercentageObject.setFaction(context.getString(R.string.abyssian));
                matchesPercentageObject.setFactionEnemy(context.getString(R.string.magmar));
                // Losses alone still produce an entry. For example, 0 wins and 5 losses give 0/5 =
                // 0.
                matchesPercentageObject.setValue((abyssian_magmar_win*100)/aux);
                lMatchesPercentageObject.add(matchesPercentageObject);
            }
            //abyssian vs songhai
            if (abyssian_songhai_lose != 0 || abyssian_songhai_win != 0){
                MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
                int aux = (abyssian_songhai_lose+abyssian_songhai_win);
                matchesPercentageObject.setFaction(context.getString(R.string.abyssian));
                matchesPercentageObject.setFactionEnemy(context.getString(R.string.songhai));
                // Wins alone give the top value. For example, 4 wins and 0 losses give aux 4 and
                // 400/4 = 100, the highest value possible with non-negative counts.
                matchesPercentageObject.setValue((abyssian_songhai_win*100)/aux);
                lMatchesPercentageObject.add(matchesPercentageObject);
            }
            //abyssian vs vetruvian
            if (abyssian_vetruvian_lose != 0 || abyssian_vetruvian_win != 0){
                MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
                int aux = (abyssian_vetruvian_lose+abyssian_vetruvian_win);
                matchesPercentageObject.setFaction(context.getString(R.string.abyssian));
                matchesPercentageObject.setFactionEnemy(context.getString(R.string.vetruvian));
                // For example, 5 wins out of 7 games give 500/7 = 71. The 0.43 is dropped, not
                // rounded.
                matchesPercentageObject.setValue((abyssian_vetruvian_win*100)/aux);
                lMatchesPercentageObject.add(matchesPercentageObject);
            }
            //abyssian vs vanar
            if (abyssian_vanar_lose != 0 || abyssian_vanar_win != 0){
                MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
                int aux = (abyssian_vanar_lose+abyssian_vanar_win);
                matchesPercentageObject.setFaction(context.getString(R.string.abyssian));
                matchesPercentageObject.setFactionEnemy(context.getString(R.string.vanar));
                // This is the last pair in the abyssian row. The list built so far is returned
                // below without sorting.
                matchesPercentageObject.setValue((abyssian_vanar_win*100)/aux);
                lMatchesPercentageObject.add(matchesPercentageObject);
            }

            return  lMatchesPercentageObject;
    }

    /**
     * Computes the same win rates for the lyonar row, but checks the same-faction pair first and
     * then abyssian, magmar, songhai, vetruvian and vanar. Code that combines several rows should
     * not assume the opponent order is the same in every method.
     */
    public List<MatchesPercentageObject>  calcularLyonar(){
        List<MatchesPercentageObject> lMatchesPercentageObject = new ArrayList<>();

        //lyonar vs lyonar
        if (lyonar_lyonar_lose != 0 ||lyonar_lyonar_win != 0){
            // First entry in the list whenever lyonar_lyonar has any games. The faction and the
            // enemy are given the same string.
            MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
            int aux = (lyonar_lyonar_lose+lyonar_lyonar_win);
            matchesPercentageObject.setFaction(context.getString(R.string.lyonar));
            matchesPercentageObject.setFactionEnemy(context.getString(R.string.lyonar));
            // For example, 7 wins and 3 losses give aux 10 and 700/10 = 70.
            matchesPercentageObject.setValue((lyonar_lyonar_win*100)/aux);
            lMatchesPercentageObject.add(matchesPercentageObject);
        }
        //lyonar vs abyssian
        if (lyonar_abyssian_lose != 0 || lyonar_abyssian_win != 0){
            // Reads the lyonar_abyssian counts, not abyssian_lyonar. This entry can therefore
            // differ from the abyssian-versus-lyonar entry that calcularAbyssian reports.
            MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
            int aux = (lyonar_abyssian_lose+lyonar_abyssian_win);
            matchesPercentageObject.setFaction(context.getString(R.string.lyonar));
            matchesPercentageObject.setFactionEnemy(context.getString(R.string.abyssian));
            // For example, 1 win and 2 losses give 100/3 = 33.
            matchesPercentageObject.setValue((lyonar_abyssian_win*100)/aux);
            lMatchesPercentageObject.add(matchesPercentageObject);
        }
        //lyonar vs magmar
        if (lyonar_magmar_lose != 0 || lyonar_magmar_win != 0){
            MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
            int aux = (lyonar_magmar_lose+lyonar_magmar_win);
            matchesPercentageObject.setFaction(context.getString(R.string.lyonar));
            matchesPercentageObject.setFactionEnemy(context.getString(R.string.magmar));
            // For example, 2 wins and 5 losses give 200/7 = 28 after truncation.
            matchesPercentageObject.setValue((lyonar_magmar_win*100)/aux);
            lMatchesPercentageObject.add(matchesPercentageObject);
        }
        //lyonar vs songhai
        if (lyonar_songhai_lose != 0 || lyonar_songhai_win != 0){
            MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
            int aux = (lyonar_songhai_lose+lyonar_songhai_win);
            matchesPercentageObject.setFaction(context.getString(R.string.lyonar));
            matchesPercentageObject.setFactionEnemy(context.getString(R.string.songhai));
            // With both songhai counts at zero this block adds nothing, and the entries before and
            // after it simply sit next to each other.
            matchesPercentageObject.setValue((lyonar_songhai_win*100)/aux);
            lMatchesPercentageObject.add(matchesPercentageObject);
        }
        //lyonar vs vetruvian
        if (lyonar_vetruvian_lose != 0 || lyonar_vetruvian_win != 0){
            MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
            int aux = (lyonar_vetruvian_lose+lyonar_vetruvian_win);
            matchesPercentageObject.setFaction(context.getString(R.string.lyonar));
            matchesPercentageObject.setFactionEnemy(context.getString(R.string.vetruvian));
            // For example, 9 wins and 1 loss give 900/10 = 90.
            matchesPercentageObject.setValue((lyonar_vetruvian_win*100)/aux);
            lMatchesPercentageObject.add(matchesPercentageObject);
        }
        //lyonar vs vanar
        if (lyonar_vanar_lose != 0 || lyonar_vanar_win != 0){
            MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
            int aux = (lyonar_vanar_lose+lyonar_vanar_win);
            matchesPercentageObject.setFaction(context.getString(R.string.lyonar));
            matchesPercentageObject.setFactionEnemy(context.getString(R.string.vanar));
            // For example, 0 wins and 1 loss give 0/1 = 0, and the pair is still listed.
            matchesPercentageObject.setValue((lyonar_vanar_win*100)/aux);
            lMatchesPercentageObject.add(matchesPercentageObject);
        }

        // Holds at most six entries, in the order of the blocks above.
        return  lMatchesPercentageObject;
    }

    /**
     * Magmar row. Like calcularLyonar it checks the same-faction pair first. The remaining
     * opponents follow the field order abyssian, lyonar, songhai, vetruvian, vanar.
     */
    public List<MatchesPercentageObject>  calcularMagmar(){
        List<MatchesPercentageObject> lMatchesPercentageObject = new ArrayList<>();

        //magmar vs magmar
        if (magmar_magmar_lose != 0 || magmar_magmar_win != 0){
            // The magmar_magmar block runs before the other opponents, so its entry is at index 0
            // whenever that pair has games.
            MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
            int aux = (magmar_magmar_lose+magmar_magmar_win);
            matchesPercentageObject.setFaction(context.getString(R.string.magmar));
            matchesPercentageObject.setFactionEnemy(context.getString(R.string.magmar));
            // For example, 6 wins and 6 losses give aux 12 and 600/12 = 50.
            matchesPercentageObject.setValue((magmar_magmar_win*100)/aux);
            lMatchesPercentageObject.add(matchesPercentageObject);
        }

        //magmar vs abyssian
        if (magmar_abyssian_lose != 0 || magmar_abyssian_win != 0){
            // Opponents now follow the row order and skip magmar, because its same-faction block
            // has already run.
            MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
            int aux = (magmar_abyssian_lose+magmar_abyssian_win);
            matchesPercentageObject.setFaction(context.getString(R.string.magmar));
            matchesPercentageObject.setFactionEnemy(context.getString(R.string.abyssian));
            // For example, 1 win and 3 losses give 100/4 = 25.
            matchesPercentageObject.setValue((magmar_abyssian_win*100)/aux);
            lMatchesPercentageObject.add(matchesPercentageObject);
        }
        //magmar vs lyonar
        if (magmar_lyonar_lose != 0 || magmar_lyonar_win != 0){
            MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
            int aux = (magmar_lyonar_lose+magmar_lyonar_win);
            matchesPercentageObject.setFaction(context.getString(R.string.magmar));
            matchesPercentageObject.setFactionEnemy(context.getString(R.string.lyonar));
            // For example, 3 wins and 2 losses give 300/5 = 60.
            matchesPercentageObject.setValue((magmar_lyonar_win*100)/aux);
            lMatchesPercentageObject.add(matchesPercentageObject);
        }
        //magmar vs songhai
        if (magmar_songhai_lose != 0 || magmar_songhai_win != 0){
            MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
            int aux = (magmar_songhai_lose+magmar_songhai_win);
            matchesPercentageObject.setFaction(context.getString(R.string.magmar));
            matchesPercentageObject.setFactionEnemy(context.getString(R.string.songhai));
            // For example, 8 wins and 4 losses give 800/12 = 66, with the 0.67 dropped.
            matchesPercentageObject.setValue((magmar_songhai_win*100)/aux);
            lMatchesPercentageObject.add(matchesPercentageObject);
        }
        //magmar vs vetruvian
        if (magmar_vetruvian_lose != 0 || magmar_vetruvian_win != 0){
            MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
            int aux = (magmar_vetruvian_lose+magmar_vetruvian_win);
            matchesPercentageObject.setFaction(context.getString(R.string.magmar));
            matchesPercentageObject.setFactionEnemy(context.getString(R.string.vetruvian));
            // For example, 1 win and 9 losses give 100/10 = 10.
            matchesPercentageObject.setValue((magmar_vetruvian_win*100)/aux);
            lMatchesPercentageObject.add(matchesPercentageObject);
        }
        //magmar vs vanar
        if (magmar_vanar_lose != 0 || magmar_vanar_win != 0){
            MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
            int aux = (magmar_vanar_lose+magmar_vanar_win);
            matchesPercentageObject.setFaction(context.getString(R.string.magmar));
            matchesPercentageObject.setFactionEnemy(context.getString(R.string.vanar));
            // For example, 11 wins and 0 losses give 1100/11 = 100.
            matchesPercentageObject.setValue((magmar_vanar_win*100)/aux);
            lMatchesPercentageObject.add(matchesPercentageObject);
        }

        // Returns a new list of up to six entries. It is empty when no magmar pair has games.
        return  lMatchesPercentageObject;
    }

    /**
     * Songhai row. Unlike the lyonar and magmar methods, it keeps the plain field order, so the
     * same-faction pair is the fourth one checked.
     */
    public List<MatchesPercentageObject>  calcularSonghai(){
        List<MatchesPercentageObject> lMatchesPercentageObject = new ArrayList<>();

        //songhai vs abyssian
        if (songhai_abyssian_lose != 0 || songhai_abyssian_win != 0){
            // Uses the same guard as the other blocks. The entry is built only when
            // songhai_abyssian has a win or a loss.
            MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
            int aux = (songhai_abyssian_lose+songhai_abyssian_win);
            matchesPercentageObject.setFaction(context.getString(R.string.songhai));
            matchesPercentageObject.setFactionEnemy(context.getString(R.string.abyssian));
            // For example, 4 wins and 5 losses give 400/9 = 44.
            matchesPercentageObject.setValue((songhai_abyssian_win*100)/aux);
            lMatchesPercentageObject.add(matchesPercentageObject);
        }

        //songhai vs lyonar
        if (songhai_lyonar_lose != 0 || songhai_lyonar_win != 0){
            MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
            int aux = (songhai_lyonar_lose+songhai_lyonar_win);
            matchesPercentageObject.setFaction(context.getString(R.string.songhai));
            matchesPercentageObject.setFactionEnemy(context.getString(R.string.lyonar));
            // For example, 2 wins and 2 losses give 200/4 = 50.
            matchesPercentageObject.setValue((songhai_lyonar_win*100)/aux);
            lMatchesPercentageObject.add(matchesPercentageObject);
        }

        //songhai vs magmar
        if (songhai_magmar_lose != 0 || songhai_magmar_win != 0){
            MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
            int aux = (songhai_magmar_lose+songhai_magmar_win);
            matchesPercentageObject.setFaction(context.getString(R.string.songhai));
            matchesPercentageObject.setFactionEnemy(context.getString(R.string.magmar));
            // For example, 1 win and 6 losses give 100/7 = 14.
            matchesPercentageObject.setValue((songhai_magmar_win*100)/aux);
            lMatchesPercentageObject.add(matchesPercentageObject);
        }

        //songhai vs songhai
        if (songhai_songhai_lose != 0 || songhai_songhai_win != 0){
            MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
            int aux = (songhai_songhai_lose+songhai_songhai_win);
            matchesPercentageObject.setFaction(context.getString(R.string.songhai));
            matchesPercentageObject.setFactionEnemy(context.getString(R.string.songhai));
            // The same-faction entry uses the songhai string for both names. For example, 3 wins
            // and 3 losses give 50.
            matchesPercentageObject.setValue((songhai_songhai_win*100)/aux);
            lMatchesPercentageObject.add(matchesPercentageObject);
        }

        //songhai vs vetruvian
        if (songhai_vetruvian_lose != 0 || songhai_vetruvian_win != 0){
            MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
            int aux = (songhai_vetruvian_lose+songhai_vetruvian_win);
            matchesPercentageObject.setFaction(context.getString(R.string.songhai));
            matchesPercentageObject.setFactionEnemy(context.getString(R.string.vetruvian));
            // For example, 5 wins and 3 losses give 500/8 = 62, since the 0.5 is dropped rather
            // than rounded up.
            matchesPercentageObject.setValue((songhai_vetruvian_win*100)/aux);
            lMatchesPercentageObject.add(matchesPercentageObject);
        }

        //songhai vs vanar
        if (songhai_vanar_lose != 0 || songhai_vanar_win != 0){
            MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
            int aux = (songhai_vanar_lose+songhai_vanar_win);
            matchesPercentageObject.setFaction(context.getString(R.string.songhai));
            matchesPercentageObject.setFactionEnemy(context.getString(R.string.vanar));
            // For example, 7 wins and 2 losses give 700/9 = 77.
            matchesPercentageObject.setValue((songhai_vanar_win*100)/aux);
            lMatchesPercentageObject.add(matchesPercentageObject);
        }

        // Entries come back in row order, with any pair that has no games left out.
        return  lMatchesPercentageObject;
    }
    /**
     * Vetruvian row, checked in plain field order. The same-faction pair is fifth, just before
     * vanar.
     */
    public List<MatchesPercentageObject>  calcularVetruvian(){
        List<MatchesPercentageObject> lMatchesPercentageObject = new ArrayList<>();

        //vetruvian vs abyssian
        if (vetruvian_abyssian_lose != 0 || vetruvian_abyssian_win != 0){
            // Builds the vetruvian-versus-abyssian entry only when that pair has games. The
            // abyssian_vetruvian counts are not consulted here.
            MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
            int aux = (vetruvian_abyssian_lose+vetruvian_abyssian_win);
            matchesPercentageObject.setFaction(context.getString(R.string.vetruvian));
            matchesPercentageObject.setFactionEnemy(context.getString(R.string.abyssian));
            // For example, 2 wins and 1 loss give 200/3 = 66.
            matchesPercentageObject.setValue((vetruvian_abyssian_win*100)/aux);
            lMatchesPercentageObject.add(matchesPercentageObject);
        }

        //vetruvian vs lyonar
        if (vetruvian_lyonar_lose != 0 || vetruvian_lyonar_win != 0){
            MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
            int aux = (vetruvian_lyonar_lose+vetruvian_lyonar_win);
            matchesPercentageObject.setFaction(context.getString(R.string.vetruvian));
            matchesPercentageObject.setFactionEnemy(context.getString(R.string.lyonar));
            // For example, 9 wins and 2 losses give 900/11 = 81.
            matchesPercentageObject.setValue((vetruvian_lyonar_win*100)/aux);
            lMatchesPercentageObject.add(matchesPercentageObject);
        }

        //vetruvian vs magmar
        if (vetruvian_magmar_lose != 0 || vetruvian_magmar_win != 0){
            MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
            int aux = (vetruvian_magmar_lose+vetruvian_magmar_win);
            matchesPercentageObject.setFaction(context.getString(R.string.vetruvian));
            matchesPercentageObject.setFactionEnemy(context.getString(R.string.magmar));
            // For example, 0 wins and 2 losses give 0, and the entry is still added.
            matchesPercentageObject.setValue((vetruvian_magmar_win*100)/aux);
            lMatchesPercentageObject.add(matchesPercentageObject);
        }

        //vetruvian vs songhai
        if (vetruvian_songhai_lose != 0 || vetruvian_songhai_win != 0){
            MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
            int aux = (vetruvian_songhai_lose+vetruvian_songhai_win);
            matchesPercentageObject.setFaction(context.getString(R.string.vetruvian));
            matchesPercentageObject.setFactionEnemy(context.getString(R.string.songhai));
            // For example, 6 wins and 4 losses give 600/10 = 60.
            matchesPercentageObject.setValue((vetruvian_songhai_win*100)/aux);
            lMatchesPercentageObject.add(matchesPercentageObject);
        }

        //vetruvian vs vetruvian
        if (vetruvian_vetruvian_lose != 0 || vetruvian_vetruvian_win != 0){
            MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
            int aux = (vetruvian_vetruvian_lose+vetruvian_vetruvian_win);
            matchesPercentageObject.setFaction(context.getString(R.string.vetruvian));
            matchesPercentageObject.setFactionEnemy(context.getString(R.string.vetruvian));
            // Same-faction entry. For example, 1 win and 1 loss give 100/2 = 50.
            matchesPercentageObject.setValue((vetruvian_vetruvian_win*100)/aux);
            lMatchesPercentageObject.add(matchesPercentageObject);
        }

        //vetruvian vs vanar
        if (vetruvian_vanar_lose != 0 || vetruvian_vanar_win != 0){
            MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
            int aux = (vetruvian_vanar_lose+vetruvian_vanar_win);
            matchesPercentageObject.setFaction(context.getString(R.string.vetruvian));
            matchesPercentageObject.setFactionEnemy(context.getString(R.string.vanar));
            // For example, 3 wins and 4 losses give 300/7 = 42.
            matchesPercentageObject.setValue((vetruvian_vanar_win*100)/aux);
            lMatchesPercentageObject.add(matchesPercentageObject);
        }

        // Returns a new list of between zero and six entries, never null.
        return  lMatchesPercentageObject;
    }
    /**
     * Vanar row, in plain field order, so the same-faction pair is checked last. It uses the same
     * guard, total and truncating division as the other five methods.
     */
    public List<MatchesPercentageObject> calcularVanar(){
        List<MatchesPercentageObject> lMatchesPercentageObject = new ArrayList<>();

        //vanar vs abyssian
        if (vanar_abyssian_lose != 0 || vanar_abyssian_win != 0){
            // Built only when vanar_abyssian has at least one recorded game. Each entry resolves
            // two strings through context.
            MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
            int aux = (vanar_abyssian_lose+vanar_abyssian_win);
            matchesPercentageObject.setFaction(context.getString(R.string.vanar));
            matchesPercentageObject.setFactionEnemy(context.getString(R.string.abyssian));
            // For example, 5 wins and 5 losses give 500/10 = 50.
            matchesPercentageObject.setValue((vanar_abyssian_win*100)/aux);
            lMatchesPercentageObject.add(matchesPercentageObject);
        }

        //vanar vs lyonar
        if (vanar_lyonar_lose != 0 || vanar_lyonar_win != 0){
            MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
            int aux = (vanar_lyonar_lose+vanar_lyonar_win);
            matchesPercentageObject.setFaction(context.getString(R.string.vanar));
            matchesPercentageObject.setFactionEnemy(context.getString(R.string.lyonar));
            // For example, 1 win and 2 losses give 100/3 = 33.
            matchesPercentageObject.setValue((vanar_lyonar_win*100)/aux);
            lMatchesPercentageObject.add(matchesPercentageObject);
        }

        //vanar vs magmar
        if (vanar_magmar_lose != 0 || vanar_magmar_win != 0){
            MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
            int aux = (vanar_magmar_lose+vanar_magmar_win);
            matchesPercentageObject.setFaction(context.getString(R.string.vanar));
            matchesPercentageObject.setFactionEnemy(context.getString(R.string.magmar));
            // For example, 7 wins and 1 loss give 700/8 = 87.
            matchesPercentageObject.setValue((vanar_magmar_win*100)/aux);
            lMatchesPercentageObject.add(matchesPercentageObject);
        }

        //vanar vs songhai
        if (vanar_songhai_lose != 0 || vanar_songhai_win != 0){
            MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
            int aux = (vanar_songhai_lose+vanar_songhai_win);
            matchesPercentageObject.setFaction(context.getString(R.string.vanar));
            matchesPercentageObject.setFactionEnemy(context.getString(R.string.songhai));
            // For example, 4 wins and 6 losses give 400/10 = 40.
            matchesPercentageObject.setValue((vanar_songhai_win*100)/aux);
            lMatchesPercentageObject.add(matchesPercentageObject);
        }

        //vanar vs vetruvian
        if (vanar_vetruvian_lose != 0 || vanar_vetruvian_win != 0){
            MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
            int aux = (vanar_vetruvian_lose+vanar_vetruvian_win);
            matchesPercentageObject.setFaction(context.getString(R.string.vanar));
            matchesPercentageObject.setFactionEnemy(context.getString(R.string.vetruvian));
            // For example, 10 wins and 3 losses give 1000/13 = 76.
            matchesPercentageObject.setValue((vanar_vetruvian_win*100)/aux);
            lMatchesPercentageObject.add(matchesPercentageObject);
        }

        //vanar vs vanar
        if (vanar_vanar_lose != 0 || vanar_vanar_win != 0){
            MatchesPercentageObject matchesPercentageObject = new MatchesPercentageObject();
            int aux = (vanar_vanar_lose+vanar_vanar_win);
            matchesPercentageObject.setFaction(context.getString(R.string.vanar));
            matchesPercentageObject.setFactionEnemy(context.getString(R.string.vanar));
            // For example, 2 wins and 0 losses give 100. As the final block, this entry is last in
            // the list.
            matchesPercentageObject.setValue((vanar_vanar_win*100)/aux);
            lMatchesPercentageObject.add(matchesPercentageObject);
        }


        // The caller gets a new list each time. A second call after changing counts builds a
        // separate list and does not update this one.
        return  lMatchesPercentageObject;
    }
}
