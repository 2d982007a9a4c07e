/*
 * Note-off with status 128 (0x80); built events always carry velocity 0, while parsed ones keep
 * the velocity read from the chunk.
 */
package com.prinetra.lib.midi.events.channel.notes;

import static com.prinetra.lib.midi.events.StatusByte.NOTE_OFF_CODE;

public class NoteOffEvent extends NoteEvent {
    public NoteOffEvent(int deltaTicks,
                        int channel,
                        int pitch) {
        super(deltaTicks,
                channel,
                pitch,
                0,
                NOTE_OFF_CODE);
    }

    /**
     * offset must point at the pitch byte right after the status.
     */
    public NoteOffEvent(int deltaTicks, byte[] e, int offset) {
        super(deltaTicks, e, offset, NOTE_OFF_CODE);
    }

    @Override
    public String toString() {
        return "NoteOff: " + super.toString();
    }
}
