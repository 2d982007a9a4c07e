/*
 * Checks that MidiFile reads back what it saves: tempo, PPQN, the events and byte-for-byte
 * identical output, including a track name event. It also checks that reading rejects a format 0
 * header, three tracks, a bad chunk id, a track 0 without its tempo event and a note in track 0.
 */
package com.prinetra.lib.midi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.prinetra.lib.midi.events.channel.notes.NoteOnEvent;
import com.prinetra.lib.midi.exceptions.MidiFileException;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class MidiFileTest {

    /**
     * Saves to memory and returns the bytes; used both to build inputs and to compare round trips.
     */
    private static byte[] bytes(MidiFile file) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        file.save(out);
        return out.toByteArray();
    }

    @Test
    public void readsBackWhatItWrites() throws IOException {
        final MidiFile written = new MidiFile(960, 4, 2, 100);
        written.addNoteOn(1, 0, 9, 38, 127);
        written.addNoteOff(1, 300, 9, 38);
        // A delta of 20000 ticks is above 16383, so it needs a three-byte variable-length
        // quantity; reading back checks multi-byte deltas.
        written.addNoteOn(1, 20000, 9, 36, 64);
        written.addEndOfTrack(1);
        final byte[] data = bytes(written);

        final MidiFile read = new MidiFile(new ByteArrayInputStream(data));
        assertEquals(100, read.getTempo());
        assertEquals(960, read.getPPQN());
        // Four events: note-on, note-off, note-on and end of track.
        assertEquals(4, read.getTrackEvents(1).getLength());
        final NoteOnEvent kick = (NoteOnEvent) read.getTrackEvents(1).get(2);
        assertEquals(20000, kick.getDeltaTicks());
        assertEquals(36, kick.getPitch());
        assertEquals(64, kick.getVelocity());
        assertArrayEquals(data, bytes(read));
    }

    @Test
    public void readsATrackName() throws IOException {
        final byte[] good = bytes(new MidiFile(960, 4, 2, 120));
        final ByteArrayOutputStream named = new ByteArrayOutputStream();
        // Track 1, empty at the end, gets a name and its end.
        named.write(good, 0, good.length - 4);
        // The four bytes cut above are track 1's chunk length, replaced by 12: the name event
        // (delta 0, FF 03, length 4, "Drum") takes 8 bytes and the end of track (delta 0, FF 2F
        // 00) takes 4.
        named.write(new byte[]{0, 0, 0, 12, 0, (byte) 0xFF, 3, 4, 'D', 'r', 'u', 'm', 0, (byte) 0xFF, 0x2F, 0});
        final MidiFile read = new MidiFile(new ByteArrayInputStream(named.toByteArray()));
        assertEquals("TrackNameEvent: deltaTicks = 0 trackName = Drum", read.getTrackEvents(1).get(0).toString());
        assertArrayEquals(named.toByteArray(), bytes(read));
    }

    @Test
    public void rejectsWhatItDoesNotPlay() throws IOException {
        final byte[] good = bytes(new MidiFile(960, 4, 2, 120));
        final byte[] format0 = good.clone();
        // The header is "MThd", a 4-byte length, then 2-byte format, track count and division, so
        // byte 9 is the low byte of the format.
        format0[9] = 0;
        final byte[] threeTracks = good.clone();
        // Byte 11 is the low byte of the track count.
        threeTracks[11] = 3;
        for (byte[] data : new byte[][]{format0, threeTracks, "MThx".getBytes()}) {
            assertThrows(MidiFileException.class, () -> new MidiFile(new ByteArrayInputStream(data)));
        }
        // Track 0 without its tempo event (7 bytes: delta, FF 51 03 and three data bytes).
        final ByteArrayOutputStream noTempo = new ByteArrayOutputStream();
        // This keeps the 14-byte header and track 0's "MTrk" (18 bytes) and rewrites track 0's
        // length at bytes 18 to 21. Only its low byte is lowered by 7, so the length must fit in
        // one byte.
        noTempo.write(good, 0, 18);
        noTempo.write(new byte[]{0, 0, 0, (byte) (good[21] - 7)});
        // Bytes 22 to 29 are kept, the 7 tempo bytes at 30 to 36 are skipped, and the rest from 37
        // on is kept.
        noTempo.write(good, 22, 8);
        noTempo.write(good, 37, good.length - 37);
        assertThrows(MidiFileException.class, () -> new MidiFile(new ByteArrayInputStream(noTempo.toByteArray())));
        // A note in track 0.
        final MidiFile noteInTrack0 = new MidiFile(960, 4, 2, 120);
        // MidiFile writes a note into track 0 without complaint, but reading such a file fails.
        noteInTrack0.addNoteOn(0, 0, 9, 38, 127);
        assertThrows(MidiFileException.class, () -> new MidiFile(new ByteArrayInputStream(bytes(noteInTrack0))));
    }
}
