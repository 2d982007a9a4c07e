/*
 * Playback contract for one loaded sound: play, looping, volume, stop and unload.
 */
package com.prinetra.lib.sound;

public interface Sound {

    void play(float volume);

    void play(float left, float right);

    void play(float volume, boolean loop);

    void setVolume(float volume);

    void stop();

    void unload();

}
