/*
 * Wraps one loaded sample id from AndroidSoundPool and forwards play, volume, stop and unload
 * calls to that pool, keeping the stream id of the latest play.
 */
package com.prinetra.android.lib.implementation;

import com.prinetra.lib.sound.Sound;

class AndroidSound implements Sound {

    private final AndroidSoundPool soundPool;

    private final int soundId;

    /**
     * Stream id returned by the latest play call. setVolume and stop act only on that stream, and
     * the field stays 0 until play has run.
     */
    private int streamID;

    AndroidSound(AndroidSoundPool soundPool, int soundId) {
        this.soundPool = soundPool;
        this.soundId = soundId;
    }

    @Override
    public void play(float leftVolume, float rightVolume) {
        streamID = soundPool.play(soundId, leftVolume, rightVolume, false);
    }

    @Override
    public void play(float volume) {
        streamID = soundPool.play(soundId, volume, volume, false);
    }

    @Override
    public void play(float volume, boolean looped) {
        streamID = soundPool.play(soundId, volume, volume, looped);
    }

    @Override
    public void setVolume(float volume) {
        soundPool.setVolume(streamID, volume, volume);
    }

    @Override
    public void stop() {
        soundPool.stop(streamID);
    }

    @Override
    public void unload() {
        // Unloads the sample id, not the stream, so it affects every later play of this sound.
        soundPool.unload(soundId);
    }

}
