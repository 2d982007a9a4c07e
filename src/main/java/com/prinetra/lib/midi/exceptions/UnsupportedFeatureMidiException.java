/*
 * Reports MIDI content the library doesn't handle, such as an unknown meta type code.
 */
package com.prinetra.lib.midi.exceptions;

import java.util.Arrays;

public class UnsupportedFeatureMidiException extends MidiFileException {
    public UnsupportedFeatureMidiException(byte[] bytes) {
        super(Arrays.toString(bytes));
    }

    public UnsupportedFeatureMidiException(String message) {
        super(message);
    }
}
