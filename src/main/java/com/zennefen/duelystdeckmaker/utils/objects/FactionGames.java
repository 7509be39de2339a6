package com.zennefen.duelystdeckmaker.utils.objects;

/**
 * Wins and losses of one faction against one enemy faction. The counters are public fields,
 * because FactionsResultsActivity increments them and FactionsResultsAdapter reads them directly.
 */
public class FactionGames {

    String faction;
    String enemy;
    public int wins;
    public int lose;

    public String getFaction() {
        return faction;
    }

    public void setFaction(String faction) {
        this.faction = faction;
    }

    public String getEnemy() {
        return enemy;
    }

    public void setEnemy(String enemy) {
        this.enemy = enemy;
    }

    public void setWins(int wins) {
        this.wins = wins;
    }

    public void setLose(int lose) {
        this.lose = lose;
    }

}
