/*
 * Sorts a status byte into the three event kinds the parser handles.
 */
package com.prinetra.lib.midi.events;

import com.prinetra.lib.midi.events.system.meta.MetaEvent;

public enum StatusByte {
    NOTE_OFF,
    NOTE_ON,
    META;

    public static final int NOTE_OFF_CODE = 128;
    public static final int NOTE_ON_CODE = 0x90;

    /**
     * The exact meta code is tested before masking; otherwise the upper nibble picks the kind,
     * e.g. 0x93 & 0xF0 = 0x90 gives NOTE_ON on channel 3.
     */
    public static StatusByte getMessageType(int type) {
        if ((type & 0x80) == 0) {
            throw new RuntimeException();
        }
        if (type == MetaEvent.META_CODE) {
            return META;
        }
        switch (type & 0xF0) {
            case NOTE_OFF_CODE:
                return NOTE_OFF;
            case NOTE_ON_CODE:
                return NOTE_ON;
            default:
                throw new RuntimeException();
        }
    }
}
