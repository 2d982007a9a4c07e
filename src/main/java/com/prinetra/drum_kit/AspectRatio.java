/*
 * Three aspect-ratio categories: not long, medium and long.
 */
package com.prinetra.drum_kit;

public enum AspectRatio {
    NOT_LONG,
    MEDIUM,
    LONG,
}
