/*
 * Tests Sampler with a Patch that logs each play as "index left right" and a listener that does
 * nothing. The tests cover per-note pan, live recording to a MIDI file with delays counted from
 * the first note-on, and playing a loaded file. JUnit makes a new instance for each test, so each
 * test starts with a fresh sampler and an empty log.
 */
package com.prinetra.lib.midi.instruments.sampler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prinetra.lib.midi.MidiFile;
import com.prinetra.lib.midi.events.MidiEvent;
import com.prinetra.lib.collections.SimpleLst;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SamplerTest {
    private final List<String> played = new ArrayList<>();
    private final Sampler sampler = new Sampler(new Patch() {
        @Override
        public void play(int index, float leftVolume, float rightVolume) {
            played.add(index + " " + leftVolume + " " + rightVolume);
        }

        @Override
        public void stop(int index) {
        }
    }, new Sampler.Listener() {
        @Override
        public void onPlayThreadFinishTrack() {
        }

        @Override
        public void onSamplerNoteOn(int index) {
        }
    });

    @Test
    public void panLowersOnlyTheFarSide() {
        sampler.setPan(38, -0.5f);
        sampler.setPan(36, 0.25f);
        sampler.noteOn(38, 127);
        sampler.noteOn(36, 127);
        sampler.noteOn(42, 0);
        // Negative pan lowers the left side and positive pan lowers the right, each to 1 - |pan|:
        // -0.5 gives 0.5 on the left and 0.25 gives 0.75 on the right. Velocity 127 is full
        // volume, and velocity 0 is still played, at 0 on both sides.
        assertEquals(List.of("38 0.5 1.0", "36 1.0 0.75", "42 0.0 0.0"), played);
    }

    @Test
    public void recordsNotesWithTheirDelaysFromTheFirstNoteOn() throws Exception {
        // With nothing loaded or recorded, startPlay answers false.
        assertFalse(sampler.startPlay());
        sampler.startRecord();
        sampler.noteOff(38);
        Thread.sleep(100);
        sampler.noteOn(38, 127);
        Thread.sleep(500);
        sampler.noteOff(38);
        // A recorded note makes the sampler report that a save is needed.
        assertTrue(sampler.isNeedRecordSave());
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        sampler.saveToFile(out);

        // saveToFile writes a file that MidiFile can read, with the recorded notes in track 1.
        final SimpleLst<MidiEvent> events = new MidiFile(new ByteArrayInputStream(out.toByteArray())).getTrackEvents(1);
        // Note-on, note-off and the end: the note-off before the first note-on is dropped.
        assertEquals(3, events.getLength());
        // 144 is 0x90, the MIDI note-on status. The first note-on gets delta 0 although it came
        // 100 ms after startRecord.
        assertEquals(144, events.get(0).getCode());
        assertEquals(0, events.get(0).getDeltaTicks());
        // 500 ms at 120 beats a minute and 960 ticks a beat is 960 ticks (a sleep may run late).
        final int delta = events.get(1).getDeltaTicks();
        // 1200 - 960 = 240 ticks, at 1920 ticks a second, allows about 125 ms of lateness; 955
        // allows a few ticks of rounding below 960.
        assertTrue("delta = " + delta, delta >= 955 && delta < 1200);
    }

    @Test
    public void playsALoadedFileOnce() throws IOException, InterruptedException {
        final MidiFile file = new MidiFile(960, 4, 2, 120);
        file.addNoteOn(1, 0, 9, 38, 127);
        // 96 ticks at 120 beats a minute and 960 ticks a beat is 50 ms, so both notes have played
        // well within the 300 ms sleep; exactly two entries shows the file was not started again.
        file.addNoteOn(1, 96, 9, 36, 127);
        file.addEndOfTrack(1);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        file.save(out);
        sampler.loadMidiFile(new ByteArrayInputStream(out.toByteArray()));
        assertTrue(sampler.startPlay());
        Thread.sleep(300);
        // Notes without a pan set play at full volume on both sides.
        assertEquals(List.of("38 1.0 1.0", "36 1.0 1.0"), played);
    }
}
