/*
 * Writes debug text only through d_seeAlways, under an empty tag; every other method ignores its
 * text.
 */
package com.zennefen.sergioctsdk.testing;

import android.util.Log;

public class Debug {

    public static void i(String text){
    }

    public static void e(String text){
    }

    public static void d(String text){
    }

    public static void w(String text){
    }

    public static void d_seeAlways(String text){
        Log.d("", text);
    }

    public static void v(String text){
    }

}
