package com.prinetra.lib.midi.events.system.meta;

import com.prinetra.lib.utils.ByteUtils;

/**
 * Stores tempo as BPM, while the file holds microseconds per quarter note in 3 bytes.
 */
public class TempoSettingsEvent extends MetaEvent {
    private static final int DATA_LENGTH = 0x3;
    
    private final int tempo;

    /**
     * Create tempo event via tempo value.
     *
     * @param deltaTicks - delta ticks from previous event
     * @param tempo      - tempo value (BPM)
     */
    public TempoSettingsEvent(int deltaTicks, int tempo) {
        super(deltaTicks, TEMPO_SETTING_CODE, DATA_LENGTH);
        this.tempo = tempo;
    }

    /**
     * Create event from raw MIDI file data. Don't use it if You can use another constructor for
     * creating from actual values.
     */
    public TempoSettingsEvent(int deltaTicks, byte[] bytes, int offset) {
        super(deltaTicks, TEMPO_SETTING_CODE, DATA_LENGTH);
        // Example: 500000 microseconds per quarter gives 60000000 / 500000 = 120 BPM. Rounding to
        // whole BPM means rewriting may not reproduce the bytes that were read.
        tempo = Math.round(60_000_000f / ByteUtils.read(bytes, offset, DATA_LENGTH));
    }

    public int getTempo() {
        return tempo;
    }

    @Override
    void putData(byte[] bytes, int offset) {
        // Converts BPM back to microseconds per quarter, so 120 becomes 500000.
        ByteUtils.write(bytes, offset, Math.round(60_000_000f / tempo), DATA_LENGTH);
    }

    @Override
    public String toString() {
        return "TempoSettingsEvent: deltaTicks = " + getDeltaTicks() + " tempo = " + tempo;
    }
}
