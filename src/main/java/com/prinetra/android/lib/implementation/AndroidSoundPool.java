/*
 * Adapts android.media.SoundPool to the library SoundPool. createSound opens a file through Files,
 * loads it into the platform pool and returns an AndroidSound holding the sample id. AndroidSound
 * then calls back into the package-private play, setVolume, stop and unload methods with sample or
 * stream ids. release frees the platform pool, and finalize also calls release when the object is
 * collected.
 */
package com.prinetra.android.lib.implementation;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Build;

import com.prinetra.lib.files.File;
import com.prinetra.lib.files.Files;
import com.prinetra.lib.sound.Sound;
import com.prinetra.lib.sound.SoundPool;

public class AndroidSoundPool implements SoundPool {

    final private Files files;
    final private android.media.SoundPool soundPool;

    AndroidSoundPool(Files files) {
        this.files = files;
        // The Builder and AudioAttributes exist from API 21; older devices use the music stream
        // constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new android.media.SoundPool.Builder()
                    .setMaxStreams(20)
                    .setAudioAttributes(
                            new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_GAME)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build())
                    .build();
        } else {
            soundPool = new android.media.SoundPool(20, AudioManager.STREAM_MUSIC, 0);
        }
    }

    @Override
    public Sound createSound(String fileName) {
        // try-with-resources closes the descriptor as soon as load returns or throws.
        try (File.FD fd = files.createFile(fileName).getFD()) {
            return new AndroidSound(this, load(fd));
        }
    }

    private int load(File.FD fd) {
        long length = fd.getLength();
        // A length of zero or less makes load throw instead of handing that range to the platform
        // pool.
        if (length > 0) {
            return soundPool.load(fd.getFileDescriptor(), fd.getStartOffset(), length, 1);
        }
        throw new RuntimeException("no length for fd");
    }

    int play(int soundId, float leftVolume, float rightVolume, boolean loop) {
        // Priority 0 and rate 1. A loop count of -1 repeats until stopped, and 0 plays once.
        return soundPool.play(soundId, leftVolume, rightVolume, 0, loop ? -1 : 0, 1);
    }

    void setVolume(int streamID, float leftVolume, float rightVolume) {
        soundPool.setVolume(streamID, leftVolume, rightVolume);
    }

    void stop(int streamID) {
        soundPool.stop(streamID);
    }

    void unload(int soundId) {
        soundPool.unload(soundId);
    }

    @Override
    public void release() {
        soundPool.release();
    }

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }
}
