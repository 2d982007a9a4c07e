/*
 * Factory for Sound objects by file name, with a single release() for the pool.
 */
package com.prinetra.lib.sound;

public interface SoundPool {

    Sound createSound(String fileName);

    void release();

}
