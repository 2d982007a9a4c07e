/*
 * Sound output driven by note index, with separate left and right volumes.
 */
package com.prinetra.lib.midi.instruments.sampler;

public interface Patch {
    void play(int index, float leftVolume, float rightVolume);
    void stop(int index);
}
