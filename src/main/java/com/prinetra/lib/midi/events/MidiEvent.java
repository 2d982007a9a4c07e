/*
 * Common view of a track event: status code, delta time and serialized bytes.
 */
package com.prinetra.lib.midi.events;

public interface MidiEvent {
    int getCode();

    int getDeltaTicks();

    byte[] toByteArray();

    int getLength();
}
