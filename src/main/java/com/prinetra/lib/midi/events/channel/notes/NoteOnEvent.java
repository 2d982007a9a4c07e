/*
 * Note-on with status 0x90, taking velocity from the caller or from the chunk.
 */
package com.prinetra.lib.midi.events.channel.notes;

import static com.prinetra.lib.midi.events.StatusByte.NOTE_ON_CODE;

public class NoteOnEvent extends NoteEvent {
    public NoteOnEvent(int deltaTicks,
                       int channel,
                       int pitch,
                       int velocity) {
        super(deltaTicks,
                channel,
                pitch,
                velocity,
                NOTE_ON_CODE);
    }

    /**
     * As with NoteOffEvent, offset points at the pitch byte right after the status byte.
     */
    public NoteOnEvent(int deltaTicks, byte[] e, int offset) {
        super(deltaTicks, e, offset, NOTE_ON_CODE);
    }

    @Override
    public String toString() {
        return "NoteOn: " + super.toString();
    }
}
