/*
 * Holds percussion note numbers as int constants, written in hex, for use as the note index of
 * drum events. The class has no methods or state and is read only through its static fields. No
 * two constants share a value, and every value lies between 0x17 and 0x65. So each one fits in
 * seven bits and stays within the 128-entry pan table that Sampler indexes by note. The constants
 * are grouped by sound family rather than sorted by number.
 */
package com.prinetra.lib.midi.events.drums;

/**
 * MIDI note numbers of the percussion sounds.
 */
public class EnhancedStandardDrumMap {
    /**
     * Across all the groups, every number from 0x23 through 0x51 is taken by exactly one constant.
     */
    public static final int ACOUSTIC_BASS_DRUM = 0x23;
    public static final int BASS_DRUM_1 = 0x24;
    public static final int ACOUSTIC_SNARE = 0x26;
    public static final int ELECTRIC_SNARE = 0x28;
    public static final int HAND_CLAP = 0x27;
    public static final int SIDE_STICK = 0x25;

    /**
     * Several suffixed variants use numbers below 0x23, such as CHINESE_CYMBAL_2 at 0x1C, apart
     * from the base sound at 0x34.
     */
    public static final int CHINESE_CYMBAL = 0x34;
    public static final int CHINESE_CYMBAL_2 = 0x1C;
    public static final int CLOSE_HI_HAT = 0x2A;
    public static final int CLOSE_HI_HAT_2 = 0x1E;
    public static final int COWBELL = 0x38;
    public static final int CLAVES = 0x4B;
    public static final int CRASH_BELL_1 = 0x19;
    public static final int CRASH_BELL_2 = 0x21;
    public static final int CRASH_CYMBAL_1 = 0x31;
    public static final int CRASH_CYMBAL_2 = 0x39;
    public static final int CRASH_CYMBAL_3 = 0x1D;
    public static final int DJEMBE = 0x63;

    public static final int FX1 = 0x54;
    public static final int FX2 = 0x55;
    public static final int HAND_CLAP_2 = 0x1B;
    public static final int HIGH_AGOGO = 0x43;
    public static final int HIGH_FLOOR_TOM = 0x2B;
    public static final int HIGH_TIMBALE = 0x41;
    public static final int HI_WOOD_BLOCK = 0x4C;
    public static final int LONG_GUIRO = 0x4A;
    public static final int LONG_WHISTLE = 0x48;
    public static final int LOW_AGOGO = 0x44;
    public static final int LOW_FLOOR_TOM = 0x29;
    public static final int LOW_TIMBALE = 0x42;
    public static final int LOW_WOOD_BLOCK = 0x4D;
    public static final int MARACAS = 0x46;
    public static final int MUTE_CUICA = 0x4E;
    public static final int OPEN_CUICA = 0x4F;
    public static final int MUTE_TRIANGLE = 0x50;
    public static final int OPEN_TRIANGLE = 0x51;
    public static final int OPEN_HI_HAT = 0x2E;
    public static final int OPEN_HI_HAT_2 = 0x22;
    public static final int PEDAL_HI_HAT = 0x2C;
    public static final int RIDE_BELL = 0x35;
    public static final int RIDE_CYMBAL_1 = 0x33;
    public static final int RIDE_CYMBAL_2 = 0x3B;
    public static final int SHORT_GUIRO = 0x49;
    public static final int SHORT_WHISTLE = 0x47;
    public static final int SPLASH_CYMBAL = 0x37;
    public static final int SPLASH_CYMBAL_2 = 0x1F;
    public static final int TAMBOURINE = 0x36;
    public static final int TAMBOURINE_2 = 0x62;
    public static final int VIBRASLAP = 0x3A;

    public static final int LOW_MID_TOM = 0x2F;
    public static final int HI_MID_TOM = 0x30;
    public static final int HI_TOM = 0x32;
    public static final int LOW_TOM = 0x2D;

    public static final int HI_BONGO = 0x3C;
    public static final int LOW_BONGO = 0x3D;
    public static final int MUTE_HI_CONGA = 0x3E;
    public static final int OPEN_HI_CONGA = 0x3F;
    public static final int LOW_CONGA = 0x40;
    public static final int CABASA = 0x45;
    /**
     * The run from 0x60 to 0x65 lies above the 0x23..0x51 block, as do FX1 and FX2 at 0x54 and
     * 0x55.
     */
    public static final int BONGO_3 = 0x60;
    public static final int BONGO_4 = 0x61;
    public static final int KRAKEB = 0x64;
    public static final int RIQ = 0x65;

    public static final int BASS_DRUM_3 = 0x17;
    public static final int SNARE_3 = 0x1A;
}
