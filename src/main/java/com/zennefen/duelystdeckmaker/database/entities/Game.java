/*
 * ActiveAndroid entity for one played game, stored in the "Games" table. It holds the opponent, a
 * faction, a win flag, a timestamp and the deck used. GamesRepository counts wins and losses from
 * these rows.
 */
package com.zennefen.duelystdeckmaker.database.entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(id = "_id", name = "Games")
public class Game extends Model {
    @Column(name = "ENEMY")
    private String enemy;

    @Column(name = "FACTION")
    private String faction;

    /**
     * true counts as a win and false as a loss in every GamesRepository count.
     */
    @Column(name = "RESULT")
    private boolean result;

    @Column(name = "DATE")
    private long date;

    /**
     * ActiveAndroid stores a Model field as the referenced row's key, which is why GamesRepository
     * filters this column with "deck_id = ?" and a long.
     */
    @Column(name = "DECK_ID")
    private Deck deck;

    public String getEnemy() {
        return enemy;
    }

    public void setEnemy(String enemy) {
        this.enemy = enemy;
    }

    public String getFaction() {
        return faction;
    }

    public void setFaction(String faction) {
        this.faction = faction;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public Deck getDeck() {
        return deck;
    }

    public void setDeck(Deck deck) {
        this.deck = deck;
    }
}
