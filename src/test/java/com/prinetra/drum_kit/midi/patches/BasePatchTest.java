/*
 * Checks BasePatch against a sound pool that logs calls instead of playing. Its builder maps pitch
 * 42 to a sound that cuts group 46, maps pitch 46 to a sound with no group, and gives null for any
 * other pitch.
 */
package com.prinetra.drum_kit.midi.patches;

import static org.junit.Assert.assertEquals;

import com.prinetra.lib.sound.Sound;
import com.prinetra.lib.sound.SoundPool;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class BasePatchTest {
    private final List<String> calls = new ArrayList<>();

    /**
     * Each sound logs play with its file name, adding the left and right volumes for the two-value
     * play; stop logs too, and the other calls do nothing.
     */
    private final SoundPool soundPool = new SoundPool() {
        @Override
        public Sound createSound(String fileName) {
            return new Sound() {
                public void play(float volume) {
                    calls.add("play " + fileName);
                }

                public void play(float left, float right) {
                    calls.add("play " + fileName + " " + left + " " + right);
                }

                public void play(float volume, boolean loop) {
                    calls.add("play " + fileName);
                }

                public void setVolume(float volume) {
                }

                public void stop() {
                    calls.add("stop " + fileName);
                }

                public void unload() {
                }
            };
        }

        @Override
        public void release() {
        }
    };

    @Test
    public void aPitchRestartsItsSoundAndCutsItsGroup() {
        final BasePatch patch = new BasePatch(soundPool, (pool, pitch) -> {
            switch (pitch) {
                case 42: return new Record(pool.createSound("close"), new int[]{46});
                case 46: return new Record(pool.createSound("open"), null);
                default: return null;
            }
        });
        patch.play(46, 1f, 0.5f);
        patch.play(42, 0.5f, 1f);
        patch.play(38, 1f, 1f);
        // Each play first stops its own sound, then plays it with the given left and right
        // volumes, then stops the pitches it cuts; pitch 38 has no sound and adds nothing.
        assertEquals(List.of("stop open", "play open 1.0 0.5", "stop close", "play close 0.5 1.0", "stop open"), calls);
    }
}
