package com.zennefen.sergioctsdk.Utils;

/**
 * Random whole numbers for picking positions and draws.
 */
public class Random {

    private static final java.util.Random random = new java.util.Random();

    /**
     * Returns a number from min up to max, with max excluded, so range(0, list.size()) is always
     * a valid index of a non-empty list.
     */
    public static int range(int min, int max) {
        return min + random.nextInt(max - min);
    }

}
