/*
 * ActiveAndroid entity for one deck, stored in the "Decks" table with "_id" as its key column. It
 * holds the name and faction, per-type counts, a privacy flag, positive and negative counts, an
 * update timestamp and an id on another platform. DecksRepository looks rows up by name, key,
 * idplatform or updatetime. Game and CardDeck rows refer to a deck by its key.
 */
package com.zennefen.duelystdeckmaker.database.entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(id = "_id", name = "Decks")
public class Deck extends Model {
    /**
     * Id of the deck outside the local table; DecksRepository.find_byIdPlatform matches on it and
     * insertAllCopy carries it into copies.
     */
    @Column(name = "IDPLATFORM")
    private long idplatform;

    @Column(name = "NAME")
    private String name;

    @Column(name = "FACTION")
    private String faction;

    /**
     * The units, spells and artifacts counts are stored as set and are not computed by this class
     * from the deck's cards.
     */
    @Column(name = "UNITS")
    private int units;

    @Column(name = "SPELLS")
    private int spells;

    @Column(name = "ARTIFACTS")
    private int artifacts;

    @Column(name = "PRIVATEDECK")
    private boolean privatedeck;

    @Column(name = "POSITIVES")
    private int positives;

    @Column(name = "NEGATIVES")
    private int negatives;

    /**
     * DecksRepository.find_byNotNow returns every deck whose value here differs from a given
     * timestamp, so this field separates decks touched in one pass from the rest.
     */
    @Column(name = "UPDATETIME")
    private long updatetime;

    public long getIdplatform() {
        return idplatform;
    }

    public void setIdplatform(long idplatform) {
        this.idplatform = idplatform;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFaction() {
        return faction;
    }

    public void setFaction(String faction) {
        this.faction = faction;
    }

    public int getUnits() {
        return units;
    }

    public void setUnits(int units) {
        this.units = units;
    }

    public int getSpells() {
        return spells;
    }

    public void setSpells(int spells) {
        this.spells = spells;
    }

    public int getArtifacts() {
        return artifacts;
    }

    public void setArtifacts(int artifacts) {
        this.artifacts = artifacts;
    }

    public boolean isPrivatedeck() {
        return privatedeck;
    }

    public void setPrivatedeck(boolean privatedeck) {
        this.privatedeck = privatedeck;
    }

    public int getPositives() {
        return positives;
    }

    public void setPositives(int positives) {
        this.positives = positives;
    }

    public int getNegatives() {
        return negatives;
    }

    public void setNegatives(int negatives) {
        this.negatives = negatives;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }
}
