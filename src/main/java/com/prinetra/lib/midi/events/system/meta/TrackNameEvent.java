/*
 * Holds a track name read from raw file bytes as US-ASCII and writes the same text back as the
 * event data.
 */
package com.prinetra.lib.midi.events.system.meta;

import java.nio.charset.Charset;

public class TrackNameEvent extends MetaEvent {
    private final String trackName;

    public TrackNameEvent(int deltaTicks, byte[] bytes, int offset, int length) {
        super(deltaTicks, TRACK_NAME_CODE, length);
        trackName = new String(bytes, offset, length, Charset.forName("US-ASCII"));
    }

    @Override
    void putData(byte[] bytes, int offset) {
        // US-ASCII maps each byte to one char and back, so the copy fills exactly the length
        // passed to the constructor.
        final byte[] textBytes = trackName.getBytes(Charset.forName("US-ASCII"));
        System.arraycopy(textBytes, 0, bytes, offset, textBytes.length);
    }

    @Override
    public String toString() {
        return "TrackNameEvent: deltaTicks = " + getDeltaTicks() + " trackName = " + trackName;
    }
}
