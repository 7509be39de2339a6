/*
 * ActiveAndroid entity for one game card, stored in the Cards table with _id as its id column.
 * Each field maps to the column named in its annotation. The getters and setters only move values
 * in and out of those fields, while the Model base class reads and writes the row, as on save().
 * Filters by name therefore go through the column names, not the Java field names.
 */
package com.zennefen.duelystdeckmaker.database.entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * One card of the game. The repositories query these columns by name (faction, name, text,
 * rarity, type, cost, deprecated, starter).
 */
@Table(id = "_id", name = "Cards")
public class Card extends Model {
    @Column(name = "FACTION")
    private String faction;

    @Column(name = "NAME")
    private String name;

    /**
     * General, Minion, Spell or Artifact.
     */
    @Column(name = "TYPE")
    private String type;

    /**
     * Numeric columns are plain ints, so on a new, unsaved card cost, attack, health, spirit and
     * usedtime start at 0 until they are set.
     */
    @Column(name = "COST")
    private int cost;

    @Column(name = "ATTACK")
    private int attack;

    @Column(name = "HEALTH")
    private int health;

    @Column(name = "TEXT")
    private String text;

    /**
     * Basic, Common, Rare, Epic or Legendary.
     */
    @Column(name = "RARITY")
    private String rarity;

    /**
     * Both flags are plain booleans and start false on a new card.
     */
    @Column(name = "DEPRECATED")
    private boolean deprecated;

    @Column(name = "STARTER")
    private boolean starter;

    @Column(name = "SPIRIT")
    private int spirit;

    @Column(name = "USEDTIME")
    private int usedtime;

    /**
     * Getters return the field as it was last set or loaded; no value is checked or converted on
     * the way.
     */
    public String getFaction() {
        return faction;
    }

    public void setFaction(String faction) {
        this.faction = faction;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public int getAttack() {
        return attack;
    }

    public void setAttack(int attack) {
        this.attack = attack;
    }

    public int getHealth() {
        return health;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getRarity() {
        return rarity;
    }

    public void setRarity(String rarity) {
        this.rarity = rarity;
    }

    public boolean isDeprecated() {
        return deprecated;
    }

    public void setDeprecated(boolean deprecated) {
        this.deprecated = deprecated;
    }

    public boolean isStarter() {
        return starter;
    }

    public void setStarter(boolean starter) {
        this.starter = starter;
    }

    public int getSpirit() {
        return spirit;
    }

    public void setSpirit(int spirit) {
        this.spirit = spirit;
    }

    public int getUsedtime() {
        return usedtime;
    }

    public void setUsedtime(int usedtime) {
        this.usedtime = usedtime;
    }
}
