/*
 * Mutable holder pairing a faction with a game count and a share of games; it is built with the
 * empty constructor and filled through setters, and nothing here derives or checks the values.
 */
package com.zennefen.duelystdeckmaker.ui.utils;

public class MorePlayed {

    Faction faction;
    int games;
    /**
     * Stored exactly as set; its scale (fraction or percent) is up to the caller.
     */
    double gamesPercentage;

    public MorePlayed() {
    }

    public int getGames() {
        return games;
    }

    public void setGames(int games) {
        this.games = games;
    }

    public Faction getFaction() {
        return faction;
    }

    public void setFaction(Faction faction) {
        this.faction = faction;
    }

    public double getGamesPercentage() {
        return gamesPercentage;
    }

    public void setGamesPercentage(double gamesPercentage) {
        this.gamesPercentage = gamesPercentage;
    }
}
