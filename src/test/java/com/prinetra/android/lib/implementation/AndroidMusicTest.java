/*
 * Loads music through the engine's factory and plays it while the main looper is advanced by hand.
 * It checks that start fails before any load, that a file which is not audio is refused, and that
 * a song plays, reports its time and ends back at its start.
 */
package com.prinetra.android.lib.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.prinetra.engine.core.Engine;
import com.prinetra.lib.music.Music;
import com.prinetra.lib.music.MusicInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AndroidMusicTest {

    @Test
    public void loadsPlaysAndReturnsToTheStartAtTheEnd() {
        final Music music = Engine.getFactory().getMusics().createMusic();
        // No source is loaded yet, so start throws instead of returning false.
        assertThrows(IllegalStateException.class, music::start);
        assertFalse(music.loadFile("root:" + new File("pom.xml").getAbsolutePath()));
        assertFalse(music.isSourceInstalled());

        assertTrue(music.loadFile("root:" + new File("examples/music/song.wav").getAbsolutePath()));
        assertTrue(music.start());
        // Playing time only passes as the looper is idled, here one second into the 3 s song.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        final MusicInfo info = new MusicInfo();
        music.getInfo(info);
        assertTrue(info.isPlaying);
        assertEquals(3, info.durSec);
        assertEquals(1, info.curSec);

        // Three more seconds take it to 4 s, past the end: playback stops and the position is back
        // at 0 while the song stays loaded.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        music.getInfo(info);
        assertFalse(info.isPlaying);
        assertEquals(0, info.curPosition);
        assertTrue(music.isSourceInstalled());
    }
}
