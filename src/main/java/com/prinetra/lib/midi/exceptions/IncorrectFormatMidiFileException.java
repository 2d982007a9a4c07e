/*
 * Reports malformed MIDI input, with the offending bytes as the message.
 */
package com.prinetra.lib.midi.exceptions;

import java.util.Arrays;

public class IncorrectFormatMidiFileException extends MidiFileException {
    public IncorrectFormatMidiFileException(byte[] bytes) {
        super(Arrays.toString(bytes));
    }
}
