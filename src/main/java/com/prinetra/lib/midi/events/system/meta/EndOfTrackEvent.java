/*
 * A meta event with no data bytes: delta, 0xFF marker, end-of-track code and a zero length field.
 */
package com.prinetra.lib.midi.events.system.meta;

public class EndOfTrackEvent extends MetaEvent {
    private static final int DATA_LENGTH = 0;

    public EndOfTrackEvent(int deltaTicks) {
        super(deltaTicks, END_OF_TRACK_CODE, DATA_LENGTH);
    }

    @Override
    public String toString() {
        return "EndOfTrackEvent: deltaTicks = " + getDeltaTicks();
    }
}
