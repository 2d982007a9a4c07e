/*
 * Factory interface that hands out new Music instances.
 */
package com.prinetra.lib.music;

public interface Musics {

    Music createMusic();
}
