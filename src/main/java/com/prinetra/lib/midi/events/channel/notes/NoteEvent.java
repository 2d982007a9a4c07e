/*
 * Holds a three-byte note message with its delta time, built from fields or from parsed chunk
 * bytes, and serializes into a buffer sized once at construction.
 */
package com.prinetra.lib.midi.events.channel.notes;

import com.prinetra.lib.midi.events.MidiEvent;
import com.prinetra.lib.utils.ByteUtils;

public class NoteEvent implements MidiEvent {
    private static final int FULL_MSG_LENGTH = 3;

    private final int deltaTicks, channel, pitch, velocity, code;
    private final byte[] bytes;

    /**
     * The buffer is the delta's variable-length byte count plus status, pitch and velocity, e.g. 5
     * bytes when the delta needs two.
     */
    NoteEvent(int deltaTicks, int channel, int pitch, int velocity, int code) {
        this.deltaTicks = deltaTicks;
        this.channel = channel;
        this.pitch = pitch;
        this.velocity = velocity;
        this.code = code;
        bytes = new byte[FULL_MSG_LENGTH + ByteUtils.getVariableBytesCount(deltaTicks)];
    }

    /**
     * offset is the first data byte; the status byte at offset - 1 supplies the channel in its low
     * nibble.
     */
    NoteEvent(int deltaTicks, byte[] event, int offset, int code) {
        this.deltaTicks = deltaTicks;
        channel = event[offset - 1] & 0x0F;
        pitch = event[offset + 0];
        velocity = event[offset + 1];
        this.code = code;
        bytes = new byte[FULL_MSG_LENGTH + ByteUtils.getVariableBytesCount(deltaTicks)];
    }

    public int getPitch() {
        return pitch;
    }

    public int getVelocity() {
        return velocity;
    }

    @Override
    public int getDeltaTicks() {
        return deltaTicks;
    }

    @Override
    public byte[] toByteArray() {
        byte[] deltaArr = ByteUtils.toVariableBytes(deltaTicks);
        System.arraycopy(deltaArr, 0, bytes, 0, deltaArr.length);
        int index = deltaArr.length;
        bytes[index++] = (byte) (code | channel);
        bytes[index++] = (byte) pitch;
        bytes[index] = (byte) velocity;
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

    @Override
    public String toString() {
        return "deltaTicks = " + deltaTicks + " channel = " + channel + " pitch = " + pitch + " velocity = " + velocity;
    }
}
