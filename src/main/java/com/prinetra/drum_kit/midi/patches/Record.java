/*
 * Pairs a sound with the pitches whose sounds stop when it plays; group may be null.
 */
package com.prinetra.drum_kit.midi.patches;

import com.prinetra.lib.sound.Sound;

public class Record {
    final Sound sound;
    final int[] group;

    public Record(Sound sound, int[] group) {
        this.sound = sound;
        this.group = group;
    }
}
