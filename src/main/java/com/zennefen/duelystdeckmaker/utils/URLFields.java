/*
 * Builds every web-service address from one base: an authenticated "/api" tree and an
 * "/unsecured/api" tree. Templates with %d or %s are meant for String.format, which fills in a
 * number or text before the request is made.
 */
package com.zennefen.duelystdeckmaker.utils;

public class URLFields {

    /**
     * The service's base address: the system property deckmaker.service.url, read once when this
     * class loads; without it, the address below.
     */
    private static final String KEY_BASE_URL = System.getProperty("deckmaker.service.url", "https://service.example");

    /**
     * Endpoints under this prefix are requested with a WSSE header, as the card request does.
     */
    private static final String KEY_URL = KEY_BASE_URL + "/api";
    private static final String KEY_UNSECURED_URL = KEY_BASE_URL + "/unsecured/api";

    public static final String KEY_CARDS = KEY_URL + "/cards";
    public static final String KEY_DECKS = KEY_URL + "/decks";
    public static final String KEY_LOGIN = KEY_URL + "/login";
    public static final String KEY_USER = KEY_UNSECURED_URL + "/user";
    /**
     * %d takes a long or int, for example 5 gives ".../api/decks/5".
     */
    public static final String KEY_DECKS_POSITION = KEY_URL + "/decks/%d";
    public static final String KEY_DECKS_ID = KEY_URL + "/decks/id/%d";
    /**
     * %s takes the e-mail address as text.
     */
    public static final String KEY_SALT_EMAIL = KEY_UNSECURED_URL + "/salt/%s";
    public static final String KEY_VOTE = KEY_URL + "/vote";
    /**
     * Same template as KEY_DECKS_POSITION, so both format to identical addresses.
     */
    public static final String KEY_DELETE_DECKS = KEY_URL + "/decks/%d";
    public static final String KEY_DECKS_PUBLIC = KEY_URL + "/decks/public";
}
