/*
 * Implements Musics by passing the Files given at construction to each new AndroidMusic that
 * createMusic builds.
 */
package com.prinetra.android.lib.implementation;

import com.prinetra.lib.files.Files;
import com.prinetra.lib.music.Music;
import com.prinetra.lib.music.Musics;

public class AndroidMusicFactory implements Musics {

    private final Files files;

    public AndroidMusicFactory(Files files) {
        this.files = files;
    }

    @Override
    public Music createMusic() {
        return new AndroidMusic(files);
    }

}
