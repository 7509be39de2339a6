/*
 * SharedPreferences keys for a first-run flag and the last card sync.
 */
package com.zennefen.duelystdeckmaker.utils;

public class PreferenceFields {

    public static final String KEY_FIRST_TIME = "first_time";

    /**
     * Holds the server's card-data timestamp in milliseconds, written by the card sync after a
     * successful update.
     */
    public static final String KEY_LAST_PATH_LONG = "KEY_LAST_PATH_LONG";
}
