package com.prinetra.lib.midi.events.system.meta;

import com.prinetra.lib.utils.ByteUtils;

/**
 * Data is four single bytes: numerator, denominator as a power of two, MIDI clocks per metronome
 * click, and 32nd notes per 24 MIDI clocks.
 */
public class TimeSignatureEvent extends MetaEvent {
    private static final int DATA_LENGTH = 4;

    private final int numerator;
    private final int denominatorPower;
    private final int midiClockPerOneMetronomeBeat;
    private final int notes32Per24MidiClock;

    /**
     * Create time signature with all data parameters.
     *
     * @param deltaTicks                   - delta ticks from previous event
     * @param numerator                    - time signature numerator
     * @param denominatorPower             - time signature denominator as power of 2
     *                                     (example: denominatorPower = 2 for 4/4)
     * @param midiClockPerOneMetronomeBeat - MIDI clocks per one metronome click
     * @param notes32Per24MidiClock        - 32nd notes per 24 MIDI clocks
     */
    private TimeSignatureEvent(int deltaTicks, int numerator, int denominatorPower,
            int midiClockPerOneMetronomeBeat, int notes32Per24MidiClock) {
        super(deltaTicks, TIME_SIGNATURE_CODE, DATA_LENGTH);
        this.numerator = numerator;
        this.denominatorPower = denominatorPower;
        this.midiClockPerOneMetronomeBeat = midiClockPerOneMetronomeBeat;
        this.notes32Per24MidiClock = notes32Per24MidiClock;
    }

    /**
     * Creates time signature with 24 MIDI clocks per metronome click and 8 32nd notes per
     * 24 MIDI clocks.
     *
     * @see TimeSignatureEvent#TimeSignatureEvent(int, int, int, int, int)
     */
    public TimeSignatureEvent(int deltaTicks, int numerator, int denominatorPower) {
        // MIDI clocks run at 24 per quarter note, so 24 clocks gives one click per quarter note. A
        // value of 8 means eight 32nd notes per quarter note.
        this(deltaTicks, numerator, denominatorPower, 24, 8);
    }

    /**
     * Create event from raw MIDI file data. Don't use it if You can use another constructors for
     * creating from actual values.
     */
    public TimeSignatureEvent(int deltaTicks, byte[] bytes, int offset) {
        super(deltaTicks, TIME_SIGNATURE_CODE, DATA_LENGTH);
        // offset is a local copy, so advancing it does not move the caller's position.
        numerator = ByteUtils.read(bytes, offset++, 1);
        denominatorPower = ByteUtils.read(bytes, offset++, 1);
        midiClockPerOneMetronomeBeat = ByteUtils.read(bytes, offset++, 1);
        notes32Per24MidiClock = ByteUtils.read(bytes, offset++, 1);
    }

    @Override
    void putData(byte[] bytes, int offset) {
        // Each cast keeps only the low 8 bits, so values must fit in 0..255. Example: 6/8 is
        // numerator 6 with denominatorPower 3, since 2^3 = 8.
        bytes[offset++] = (byte) numerator;
        bytes[offset++] = (byte) denominatorPower;
        bytes[offset++] = (byte) midiClockPerOneMetronomeBeat;
        bytes[offset++] = (byte) notes32Per24MidiClock;
    }

    @Override
    public String toString() {
        return "TimeSignatureEvent: deltaTicks = " + getDeltaTicks()
                + " numerator = " + numerator
                + " denominatorPower = " + denominatorPower
                + " midiClockPerOneMetronomeBeat = " + midiClockPerOneMetronomeBeat
                + " notes32Per24MidiClock = " + notes32Per24MidiClock;
    }
}
