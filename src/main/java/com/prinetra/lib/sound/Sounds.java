/*
 * Entry point whose only method creates a SoundPool, from which callers get Sound objects.
 */
package com.prinetra.lib.sound;

public interface Sounds {

    SoundPool createSoundPool();

}
