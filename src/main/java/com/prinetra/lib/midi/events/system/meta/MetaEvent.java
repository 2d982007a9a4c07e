/*
 * Models a MIDI meta event and serializes it into a buffer sized once in the constructor. The
 * layout is variable-length delta ticks, the 0xFF marker, a type code, a variable-length data
 * length and then the data. Subclasses pass their code and data length to the constructor and
 * override putData, which toByteArray calls last to fill the data after the header. getType maps a
 * raw type code read from a file to the enum.
 */
package com.prinetra.lib.midi.events.system.meta;

import com.prinetra.lib.midi.events.MidiEvent;
import com.prinetra.lib.midi.exceptions.UnsupportedFeatureMidiException;
import com.prinetra.lib.utils.ByteUtils;

public class MetaEvent implements MidiEvent {
    public static final int META_CODE = 0xFF;
    public static final byte TRACK_NAME_CODE = 0x03;
    public static final byte END_OF_TRACK_CODE = 0x2F;
    public static final byte TEMPO_SETTING_CODE = 0x51;
    public static final byte TIME_SIGNATURE_CODE = 0x58;

    public enum Type {
        END_OF_TRACK, TEMPO_SETTING, TIME_SIGNATURE, TRACK_NAME
    }

    public static Type getType(int metaTypeCode) {
        switch (metaTypeCode) {
            case END_OF_TRACK_CODE:
                return Type.END_OF_TRACK;

            case TRACK_NAME_CODE:
                return Type.TRACK_NAME;

            case TEMPO_SETTING_CODE:
                return Type.TEMPO_SETTING;

            case TIME_SIGNATURE_CODE:
                return Type.TIME_SIGNATURE;
        }
        // Any code other than the four constants ends here, with the code in hex in the message.
        throw new UnsupportedFeatureMidiException("MetaTypeCode = " + Integer.toHexString(metaTypeCode));
    }

    private final int deltaTicks;
    private final byte code;
    private final int dataLength;
    private final byte[] bytes;

    MetaEvent(int deltaTicks, byte code, int dataLength) {
        this.deltaTicks = deltaTicks;
        this.code = code;
        this.dataLength = dataLength;
        // The buffer length is fixed here, so getLength is valid before toByteArray. With one-byte
        // delta and length fields, a tempo event with three data bytes takes 1 + 1 + 1 + 1 + 3 = 7
        // bytes.
        bytes =
                new byte[ByteUtils.getVariableBytesCount(deltaTicks)  // delta
                        + 1 // meta marker
                        + 1 // code
                        + ByteUtils.getVariableBytesCount(dataLength)
                        + dataLength];
    }

    @Override
    public int getDeltaTicks() {
        return deltaTicks;
    }

    @Override
    public byte[] toByteArray() {
        final byte[] deltaBytes = ByteUtils.toVariableBytes(deltaTicks);
        System.arraycopy(deltaBytes, 0, bytes, 0, deltaBytes.length);

        int i = deltaBytes.length;
        bytes[i++] = (byte) META_CODE;
        bytes[i++] = code;
        final byte[] lengthBytes = ByteUtils.toVariableBytes(dataLength);
        System.arraycopy(lengthBytes, 0, bytes, i, lengthBytes.length);
        i += lengthBytes.length;
        // The same array is refilled and returned on every call, so a caller holding an earlier
        // result sees it overwritten.
        putData(bytes, i);
        return bytes;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public int getLength() {
        return bytes.length;
    }

    void putData(byte[] bytes, int offset) {
        // default meta without data
    }
}
