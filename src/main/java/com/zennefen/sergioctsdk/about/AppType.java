package com.zennefen.sergioctsdk.about;

/**
 * How an app of the list is opened: GOOGLE_PLAY apps by package name (the installed app, or
 * else its store page), WEB apps by opening their url in a browser.
 */
public enum AppType {
    GOOGLE_PLAY,
    WEB
}
