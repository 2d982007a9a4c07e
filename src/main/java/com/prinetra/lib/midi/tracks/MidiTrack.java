/*
 * Collects MIDI events in insertion order and serializes them as one track chunk. The output is
 * the 8-byte "MTrk" header, with the summed event length written at offset 4, followed by each
 * event's bytes.
 */
package com.prinetra.lib.midi.tracks;

import com.prinetra.lib.collections.SimpleLst;
import com.prinetra.lib.midi.events.MidiEvent;
import com.prinetra.lib.utils.ByteUtils;

public class MidiTrack {

    static final byte[] HEADER = {'M', 'T', 'r', 'k', 0x00, 0x00, 0x00, 0x00};


    private final SimpleLst<MidiEvent> events = new SimpleLst<>();


    public MidiTrack() {

    }


    public void addEvent(MidiEvent event) {
        events.add(event);
    }


    public SimpleLst<MidiEvent> getEvents() {
        return events;
    }


    /**
     * An empty track gives 0, so toByteArray then returns only the 8 header bytes.
     */
    private int getEventsLength() {
        int length = 0;
        for (int i = 0; i < events.getLength(); i++) {
            length += events.get(i).getLength();
        }
        return length;
    }


    public byte[] toByteArray() {
        int eventsLength = getEventsLength();
        ByteUtils.write(HEADER, 4, eventsLength, 4);
        // The buffer is sized from the getLength sums, so each event's toByteArray must return
        // exactly that many bytes, or the copies overrun or leave trailing zeros.
        byte[] bytes = new byte[HEADER.length + eventsLength];
        int destPos = 0;
        System.arraycopy(HEADER, 0, bytes, 0, HEADER.length);
        destPos += HEADER.length;
        for (int i = 0; i < events.getLength(); i++) {
            byte[] eventBytes = events.get(i).toByteArray();
            System.arraycopy(eventBytes, 0, bytes, destPos, eventBytes.length);
            destPos += eventBytes.length;
        }
        return bytes;
    }

}
