/*
 * Unchecked base for the MIDI file errors, carrying only a message.
 */
package com.prinetra.lib.midi.exceptions;

public class MidiFileException extends RuntimeException {
    public MidiFileException(String message) {
        super(message);
    }
}
