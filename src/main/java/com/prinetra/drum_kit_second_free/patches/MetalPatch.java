/*
 * Maps drum pitches to the metal kit's samples. build is asked for one pitch at a time; for each
 * listed pitch it creates a sound in the given pool from the kit's asset folder and wraps it in a
 * Record with an optional group of pitches. Unlisted pitches get no sound.
 */
package com.prinetra.drum_kit_second_free.patches;

import com.prinetra.drum_kit.midi.patches.BasePatch;
import com.prinetra.drum_kit.midi.patches.Record;
import com.prinetra.lib.midi.events.drums.EnhancedStandardDrumMap;
import com.prinetra.lib.sound.SoundPool;

/**
 * The metal kit's samples, one per pitch that MetalMidiControllerParams' sensors use, from
 * assets screen_Metal. Closed hi-hat and pedal cut a ringing open hi-hat.
 */
public class MetalPatch implements BasePatch.RecordBuilder {
    /**
     * The group passed with closed and pedal hi-hat. Open hi-hat gets no group itself, so it cuts
     * nothing.
     */
    private static final int[] HI_HAT_GROUP = {EnhancedStandardDrumMap.OPEN_HI_HAT};

    @Override
    public Record build(SoundPool soundPool, int pitch) {
        // Each call creates a new sound. Crash 1, crash 2 and ride 1 have separate edge and bell
        // samples under two pitches each.
        switch (pitch) {
            case EnhancedStandardDrumMap.ACOUSTIC_BASS_DRUM: return record(soundPool, "bass1.wav", null);
            case EnhancedStandardDrumMap.BASS_DRUM_1: return record(soundPool, "bass2.wav", null);
            case EnhancedStandardDrumMap.ACOUSTIC_SNARE: return record(soundPool, "snare.wav", null);
            case EnhancedStandardDrumMap.CLOSE_HI_HAT: return record(soundPool, "hi_hat_close.wav", HI_HAT_GROUP);
            case EnhancedStandardDrumMap.PEDAL_HI_HAT: return record(soundPool, "hi_hat_pedal.wav", HI_HAT_GROUP);
            case EnhancedStandardDrumMap.OPEN_HI_HAT: return record(soundPool, "hi_hat_open.wav", null);
            case EnhancedStandardDrumMap.HI_TOM: return record(soundPool, "tom1.wav", null);
            case EnhancedStandardDrumMap.HI_MID_TOM: return record(soundPool, "tom2.wav", null);
            case EnhancedStandardDrumMap.LOW_MID_TOM: return record(soundPool, "tom3.wav", null);
            case EnhancedStandardDrumMap.LOW_TOM: return record(soundPool, "tom4.wav", null);
            case EnhancedStandardDrumMap.LOW_FLOOR_TOM: return record(soundPool, "tom5.wav", null);
            case EnhancedStandardDrumMap.CRASH_CYMBAL_1: return record(soundPool, "crash1_edge.wav", null);
            case EnhancedStandardDrumMap.CRASH_BELL_1: return record(soundPool, "crash1_bell.wav", null);
            case EnhancedStandardDrumMap.CRASH_CYMBAL_2: return record(soundPool, "crash2_edge.wav", null);
            case EnhancedStandardDrumMap.CRASH_BELL_2: return record(soundPool, "crash2_bell.wav", null);
            case EnhancedStandardDrumMap.CRASH_CYMBAL_3: return record(soundPool, "crash3.wav", null);
            case EnhancedStandardDrumMap.SPLASH_CYMBAL: return record(soundPool, "splash1.wav", null);
            case EnhancedStandardDrumMap.SPLASH_CYMBAL_2: return record(soundPool, "splash2.wav", null);
            case EnhancedStandardDrumMap.CHINESE_CYMBAL: return record(soundPool, "china1.wav", null);
            case EnhancedStandardDrumMap.CHINESE_CYMBAL_2: return record(soundPool, "china2.wav", null);
            case EnhancedStandardDrumMap.RIDE_CYMBAL_1: return record(soundPool, "ride1_edge.wav", null);
            case EnhancedStandardDrumMap.RIDE_BELL: return record(soundPool, "ride1_bell.wav", null);
            case EnhancedStandardDrumMap.RIDE_CYMBAL_2: return record(soundPool, "ride2.wav", null);
            // Any pitch outside this list gives null.
            default: return null;
        }
    }

    private static Record record(SoundPool soundPool, String sample, int[] group) {
        // Samples are loaded by asset path, e.g. "snare.wav" becomes
        // "asset:screen_Metal/snare.wav".
        return new Record(soundPool.createSound("asset:screen_Metal/" + sample), group);
    }
}
