/*
 * Implements Sounds by building a new AndroidSoundPool, with the Files passed to the constructor,
 * on each createSoundPool call.
 */
package com.prinetra.android.lib.implementation;

import com.prinetra.lib.files.Files;
import com.prinetra.lib.sound.SoundPool;
import com.prinetra.lib.sound.Sounds;

public class AndroidSoundFactory implements Sounds {

    private final Files files;

    public AndroidSoundFactory(Files files) {
        this.files = files;
    }

    @Override
    public SoundPool createSoundPool() {
        return new AndroidSoundPool(files);
    }
}
