/*
 * showAd returns false when no ad appears, and DrumMain then switches screens at once.
 */
package com.prinetra.drum_kit;

public interface Admob {
    boolean showAd(Runnable onAdClose);
}
