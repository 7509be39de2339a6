/*
 * Intent action names for broadcasts, each prefixed with the package name so they stay distinct
 * from other apps' actions.
 */
package com.zennefen.duelystdeckmaker.utils;

public class BroadcastFields {
    /**
     * Package-private because only the action constants below need the prefix.
     */
    static final String PACKAGE_NAME = "com.zennefen.duelystdeckmaker";
    public static final String ACTION_LOAD_CARDS = PACKAGE_NAME + ".ACTION_LOAD_CARDS";
    public static final String ACTION_CARDS_LOADED = PACKAGE_NAME + ".ACTION_CARDS_LOADED";
    public static final String ACTION_DECK_UPDATE = PACKAGE_NAME + ".ACTION_DECK_UPDATE";
}
