/*
 * Plain data holder linking a faction name, an opposing faction name and an integer value, all
 * stored as given through setters with no checks.
 */
package com.zennefen.duelystdeckmaker.utils.objects;

public class MatchesPercentageObject {

    String faction;
    String factionEnemy;
    /**
     * Zero until set, since int fields default to 0.
     */
    int value;

    public String getFaction() {
        return faction;
    }

    public void setFaction(String faction) {
        this.faction = faction;
    }

    public String getFactionEnemy() {
        return factionEnemy;
    }

    public void setFactionEnemy(String factionEnemy) {
        this.factionEnemy = factionEnemy;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

}
