/*
 * Reads and writes a Standard MIDI File limited to exactly two tracks: track 0 holds time
 * signature, tempo and end-of-track meta events, and track 1 holds note-on and note-off events.
 * One constructor builds that layout for callers to fill through addNoteOn, addNoteOff and
 * addEndOfTrack. The other checks the 14-byte header, then decodes each MTrk chunk with
 * parseTrackChunk into a new MidiTrack. save writes the header, patched with the current track
 * count and PPQN, then each track's own bytes, and tempo is shared by parsing, timeToTicks and
 * toString.
 */
package com.prinetra.lib.midi;

import com.prinetra.lib.collections.SimpleLst;
import com.prinetra.lib.midi.events.MidiEvent;
import com.prinetra.lib.midi.events.StatusByte;
import com.prinetra.lib.midi.events.channel.notes.NoteOffEvent;
import com.prinetra.lib.midi.events.channel.notes.NoteOnEvent;
import com.prinetra.lib.midi.events.system.meta.EndOfTrackEvent;
import com.prinetra.lib.midi.events.system.meta.MetaEvent;
import com.prinetra.lib.midi.events.system.meta.TempoSettingsEvent;
import com.prinetra.lib.midi.events.system.meta.TimeSignatureEvent;
import com.prinetra.lib.midi.events.system.meta.TrackNameEvent;
import com.prinetra.lib.midi.exceptions.IncorrectFormatMidiFileException;
import com.prinetra.lib.midi.exceptions.UnsupportedFeatureMidiException;
import com.prinetra.lib.midi.tracks.MidiTrack;
import com.prinetra.lib.utils.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MidiFile {
    /**
     * Byte positions inside the MThd header: a four-byte ID, a four-byte length, then three
     * two-byte words.
     */
    private static final int ID_OFFSET = 0;
    private static final int LENGTH_OFFSET = 4;
    private static final int VERSION_OFFSET = 8;
    private static final int TRACKS_COUNT_OFFSET = 10;
    private static final int TIMEBASE_OFFSET = 12;

    private static final int LENGTH_SIZE = 4;
    private static final int VERSION_SIZE = 2;
    private static final int TRACKS_COUNT_SIZE = 2;
    private static final int TIMEBASE_SIZE = 2;

    /**
     * 4 + 4 + 2 + 2 + 2 = 14; LENGTH_OFFSET counts the four ID bytes.
     */
    private static final int HEADER_SIZE = LENGTH_OFFSET + LENGTH_SIZE + VERSION_SIZE + TRACKS_COUNT_SIZE + TIMEBASE_SIZE;

    private static final byte[] MThdID = new byte[]{'M', 'T', 'h', 'd'};
    private static final byte[] MTrkID = new byte[]{'M', 'T', 'r', 'k'};

    /**
     * Per-instance template that save patches in place before writing; the length word 6 counts
     * the three two-byte words after it.
     */
    private final byte[] HEADER = new byte[]{
            'M', 'T', 'h', 'd',    //ID
            0, 0, 0, 6,            //LENGTH
            0, 1,        //VERSION
            0, 0,    //TRACKS_COUNT. Задаётся вне конструктора
            0, 0    //TIMEBASE (PPQN). Задаётся вне конструктора
    };
    /**
     * -1 means no tempo event seen yet; the stream constructor rejects a file that leaves it at
     * -1.
     */
    private int tempo = -1;
    private final SimpleLst<MidiTrack> tracks = new SimpleLst<>();
    private final int PPQN;

    /**
     * Track 0 gets time signature num/den, the tempo and its end marker, all at delta 0, while
     * track 1 starts empty and gets its end marker only through addEndOfTrack(1).
     */
    public MidiFile(int PPQN, int num, int den, int tempo) {
        this.tempo = tempo;
        this.PPQN = PPQN;
        tracks.add(new MidiTrack());
        tracks.get(0).addEvent(new TimeSignatureEvent(0, num, den));
        tracks.get(0).addEvent(new TempoSettingsEvent(0, tempo));
        tracks.get(0).addEvent(new EndOfTrackEvent(0));
        tracks.add(new MidiTrack());
    }

    /**
     * Reads until the stream ends; any size, ID or feature mismatch throws, leaving the stream
     * wherever reading stopped.
     */
    public MidiFile(InputStream in) throws IOException {
        byte[] header = readChunk(in, HEADER_SIZE);
        if (header.length != HEADER_SIZE) {
            throw new IncorrectFormatMidiFileException(header);
        }
        if (!ByteUtils.isContains(header, ID_OFFSET, MThdID)) {
            throw new IncorrectFormatMidiFileException(header);
        }

        // The MThd length must be exactly 6, the three header words.
        if (ByteUtils.read(header, LENGTH_OFFSET, LENGTH_SIZE) != 6) {
            throw new IncorrectFormatMidiFileException(header);
        }
        int version = ByteUtils.read(header, VERSION_OFFSET, VERSION_SIZE);
        if (version != 1) {
            throw new UnsupportedFeatureMidiException("Midi version = " + version);
        }
        int tracksCount = ByteUtils.read(header, TRACKS_COUNT_OFFSET, TRACKS_COUNT_SIZE);
        if (tracksCount != 2) {
            throw new UnsupportedFeatureMidiException("Tracks count = " + tracksCount);
        }
        PPQN = ByteUtils.read(header, TIMEBASE_OFFSET, TIMEBASE_SIZE);
        // In the MIDI file format a set bit 15 in the division word selects SMPTE timing; only
        // ticks per quarter note is handled.
        if ((PPQN & (1 << 15)) != 0) {
            throw new UnsupportedFeatureMidiException("Timebase is not PPQN. Value = " + PPQN);
        }

        // Chunks are read until the stream ends. An empty chunk ID read is the only normal way out
        // of this loop.
        while (true) {
            byte[] trackId = readChunk(in, MTrkID.length);
            if (trackId.length == 0) {
                break;
            }
            // One to three bytes here means the stream ended inside an ID, unlike the empty read
            // above.
            if (trackId.length != MTrkID.length) {
                throw new IncorrectFormatMidiFileException(trackId);
            }
            if (!ByteUtils.isContains(trackId, 0, MTrkID)) {
                throw new UnsupportedFeatureMidiException(trackId);
            }
            byte[] length = readChunk(in, LENGTH_SIZE);
            if (length.length != LENGTH_SIZE) {
                throw new IncorrectFormatMidiFileException(length);
            }
            int chunkLength = ByteUtils.read(length, 0, LENGTH_SIZE);
            // A negative length is rejected before readChunk is asked for it.
            if (chunkLength < 0) {
                throw new IncorrectFormatMidiFileException(length);
            }
            // readChunk comes back short only at end of stream, so a mismatch means a truncated
            // chunk.
            byte[] events = readChunk(in, chunkLength);
            if (events.length != chunkLength) {
                throw new IncorrectFormatMidiFileException(events);
            }
            parseTrackChunk(events);
        }
        if (tempo == -1) {
            throw new UnsupportedFeatureMidiException("Midi file not contains tempo.");
        }
        // The header said 2, but the number of chunks actually parsed is checked separately.
        if (tracks.getLength() != 2) {
            throw new UnsupportedFeatureMidiException("Tracks count != 2");
        }
    }

    /**
     * Reads up to size bytes in pieces of at most 8192, stopping early at end of stream; the
     * result is shorter than size only then, and empty for size 0 or an exhausted stream.
     */
    private static byte[] readChunk(InputStream in, int size) throws IOException {
        byte[] buffer = new byte[Math.min(size, 8192)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(buffer.length);
        int remaining = size;
        while (remaining > 0) {
            int n = in.read(buffer, 0, Math.min(buffer.length, remaining));
            if (n == -1) {
                break;
            }
            out.write(buffer, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    public int getPPQN() {
        return PPQN;
    }

    public int getTempo() {
        return tempo;
    }

    /**
     * Converts nanoseconds to ticks: 60e9 ns per minute divided by tempo * PPQN ticks per minute
     * gives ns per tick. With tempo 120 and PPQN 480 that is 57600 ticks per minute, about 1041667
     * ns per tick, so 1e9 ns rounds to 960 ticks.
     */
    public int timeToTicks(long time) {
        double ticksPerMinute = tempo * PPQN;
        double ticks = time / (60_000_000_000D / ticksPerMinute);
        return (int) Math.round(ticks);
    }

    /**
     * track indexes tracks, 0 or 1 after either constructor; deltaTicks counts from the previous
     * event of that track.
     */
    public void addNoteOn(int track, int deltaTicks, int channel, int pitch, int velocity) {
        tracks.get(track).addEvent(new NoteOnEvent(deltaTicks, channel, pitch, velocity));
    }

    public void addNoteOff(int track, int deltaTicks, int channel, int pitch) {
        tracks.get(track).addEvent(new NoteOffEvent(deltaTicks, channel, pitch));
    }

    public void addEndOfTrack(int track) {
        tracks.get(track).addEvent(new EndOfTrackEvent(0));
    }

    public SimpleLst<MidiEvent> getTrackEvents(int track) {
        return tracks.get(track).getEvents();
    }

    /**
     * Patches HEADER with the current track count and PPQN, then writes it and each track's bytes
     * in order; calling it again rewrites the same header.
     */
    public void save(OutputStream out) throws IOException {
        ByteUtils.write(HEADER, TRACKS_COUNT_OFFSET, tracks.getLength(), TRACKS_COUNT_SIZE);
        ByteUtils.write(HEADER, TIMEBASE_OFFSET, PPQN, TIMEBASE_SIZE);
        out.write(HEADER);
        for (int i = 0; i < tracks.getLength(); i++) {
            out.write(tracks.get(i).toByteArray());
        }
        out.flush();
    }

    /**
     * Appends a new track and decodes the chunk into it: each event is a variable-length delta and
     * a status byte, followed either by a meta type, a variable-length size and that many data
     * bytes, or by two note data bytes. Meta events are accepted only in the first chunk and notes
     * only in the second, so chunk order matters.
     */
    private void parseTrackChunk(byte[] event) {
        tracks.add(new MidiTrack());
        int offset = 0;
        // The loop ends only when offset lands exactly on the chunk end; overshooting means a
        // declared length and the data disagreed.
        while (offset != event.length) {
            if (offset > event.length) {
                throw new RuntimeException("offset > chunk.length");
            }
            int deltaTicks = ByteUtils.fromVariableBytes(event, offset);
            offset += ByteUtils.getVariableBytesCount(deltaTicks);
            // Every event needs its own status byte with the top bit set, or getMessageType
            // throws.
            StatusByte type = StatusByte.getMessageType(ByteUtils.read(event, offset++, 1));
            switch (type) {
                case META:
                    int metaType = ByteUtils.read(event, offset++, 1);
                    int metaLength = ByteUtils.fromVariableBytes(event, offset);
                    offset += ByteUtils.getVariableBytesCount(metaLength);
                    MetaEvent.Type t = MetaEvent.getType(metaType);
                    switch (t) {
                        case TRACK_NAME:
                            tracks.getLast().addEvent(new TrackNameEvent(deltaTicks, event, offset, metaLength));
                            break;
                        case END_OF_TRACK:
                            tracks.getLast().addEvent(new EndOfTrackEvent(deltaTicks));
                            break;
                        case TEMPO_SETTING:
                            if (tracks.getLength() != 1) {
                                throw new UnsupportedFeatureMidiException("TEMPO_SETTING is not 0 track.");
                            }
                            TempoSettingsEvent tempoSettingsEvent = new TempoSettingsEvent(deltaTicks,
                                    event,
                                    offset);
                            tracks.getLast().addEvent(tempoSettingsEvent);
                            tempo = tempoSettingsEvent.getTempo();
                            break;
                        case TIME_SIGNATURE:
                            if (tracks.getLength() != 1) {
                                throw new UnsupportedFeatureMidiException("TIME_SIGNATURE is not 0 track.");
                            }
                            tracks.getLast().addEvent(new TimeSignatureEvent(deltaTicks, event, offset));
                            break;
                        default:
                            throw new UnsupportedFeatureMidiException("Meta type = " + t);
                    }
                    // The payload is skipped by its declared length whatever the constructor read,
                    // and continue bypasses the two-byte note step below.
                    offset += metaLength;
                    continue;
                case NOTE_OFF:
                    if (tracks.getLength() != 2) {
                        throw new UnsupportedFeatureMidiException("NOTE_OFF is not 1 track.");
                    }
                    // offset is at the first data byte; the constructor takes the channel from the
                    // status byte just before it.
                    tracks.getLast().addEvent(new NoteOffEvent(deltaTicks, event, offset));
                    break;
                case NOTE_ON:
                    if (tracks.getLength() != 2) {
                        throw new UnsupportedFeatureMidiException("NOTE_ON is not 1 track.");
                    }
                    tracks.getLast().addEvent(new NoteOnEvent(deltaTicks, event, offset));
                    break;
                default:
                    throw new RuntimeException();
            }
            // Note events have two data bytes: for 00 90 3C 64, offset is 2 after the status,
            // NoteOnEvent reads 3C and 64, and offset becomes 4, the chunk end.
            offset += 2;
        }
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("\n**********************************************Begin midi file********************************************************");
        str.append("\nPPQN = ");
        str.append(PPQN);
        str.append(" tracks = ");
        str.append(tracks.getLength());
        str.append(" tempo = ");
        str.append(tempo);
        for (int i = 0; i < tracks.getLength(); i++) {
            str.append("\n\tMidi track ");
            str.append(i);
            str.append(":");
            SimpleLst<MidiEvent> events = tracks.get(i).getEvents();
            for (int j = 0; j < events.getLength(); j++) {
                MidiEvent e = events.get(j);
                str.append("\n\t\t");
                str.append(e);
            }
        }
        str.append("\n***********************************************End midi file*********************************************************");
        return str.toString();
    }
}
