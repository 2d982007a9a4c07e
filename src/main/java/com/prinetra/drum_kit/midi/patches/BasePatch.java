/*
 * Sampler patch holding one Record per MIDI pitch 0..127, each built once by the supplied builder.
 * Playing a pitch restarts its sound and then stops the sound of each pitch in its group; a null
 * record leaves that pitch silent.
 */
package com.prinetra.drum_kit.midi.patches;

import com.prinetra.lib.midi.instruments.sampler.Patch;
import com.prinetra.lib.sound.SoundPool;

public class BasePatch implements Patch {
    private final Record[] records;

    public BasePatch(SoundPool soundPool, RecordBuilder recordBuilder) {
        records = new Record[128];
        for (int i = 0; i < records.length; ++i)
            records[i] = recordBuilder.build(soundPool, i);
    }

    @Override
    public final void play(int pitch, float volume, float pan) {
        // Pitch must be in 0..127, or the array lookup throws.
        Record r = records[pitch];
        if (r != null) {
            r.sound.stop();
            r.sound.play(volume, pan);
            if (r.group != null)
                for (int p = 0; p < r.group.length; ++p)
                    records[r.group[p]].sound.stop();
        }
    }

    @Override
    public final void stop(int pitch) {
        Record r = records[pitch];
        if (r != null)
            r.sound.stop();
    }

    public static interface RecordBuilder {
        Record build(SoundPool soundPool, int pitch);
    }
}
