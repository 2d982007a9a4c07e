/*
 * Shared random helpers backed by one static java.util.Random.
 */
package com.prinetra.lib.utils;

public class Random {
    private static final java.util.Random rand = new java.util.Random();

    public static int nextInt(final int max) {
        // Returns 0 to max minus 1. java.util.Random throws IllegalArgumentException when max is
        // not positive.
        return rand.nextInt(max);
    }

    public static float nextFloat(final float min, final float max) {
        // Scales [0, 1) onto [min, max).
        return rand.nextFloat() * (max - min) + min;
    }

    public static double nextDouble(final double min, final double max) {
        return rand.nextDouble() * (max - min) + min;
    }
}
