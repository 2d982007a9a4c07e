package com.prinetra.stubs;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Stand-in for the media decoder: a file given by path gets its real duration (WAV, AIFF and AU,
 * read by javax.sound), and one that is not such audio fails to open. A relative path is taken
 * from '/', a device's working directory. Playback is Robolectric's ShadowMediaPlayer.
 */
@Implements(MediaPlayer.class)
public class ShadowMediaDecoder extends ShadowMediaPlayer {

    @Implementation
    protected void setDataSource(String path) throws IOException {
        final File file = new File("/", path);
        try (AudioInputStream in = AudioSystem.getAudioInputStream(file)) {
            final int millis = (int) (in.getFrameLength() * 1000 / in.getFormat().getFrameRate());
            addMediaInfo(DataSource.toDataSource(path), new MediaInfo(millis, 0));
        } catch (UnsupportedAudioFileException e) {
            throw new IOException("Not audio: " + file, e);
        }
        super.setDataSource(path);
    }
}
