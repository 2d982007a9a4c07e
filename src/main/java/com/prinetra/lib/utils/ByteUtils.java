/*
 * Byte helpers for two integer encodings and for comparing byte runs. The variable-length form
 * stores a value in 7-bit groups, most significant first, with the high bit set on every byte
 * except the last, up to 4 bytes. The fixed form stores a value big-endian in a chosen count of 0
 * to 4 bytes.
 */
package com.prinetra.lib.utils;

public class ByteUtils {

	public static byte[] toVariableBytes(int num){
		final int bytesCount = getVariableBytesCount(num);
		final byte[] result = new byte[bytesCount];
		final int maxIdx = bytesCount - 1;
		// Fills bytes from last to first. For 300: the last byte is 44 (0x2C) with no flag, then 2
		// is left, giving the first byte 0x82. The result is [0x82, 0x2C].
		for (int i = maxIdx; i >= 0; i--){
			result[i] = (byte)(num & 0x7F);
			if(i != maxIdx){
				result[i] = (byte) (result[i] | 0x80);
			}
			num = num >>> 7;
		}
		return result;
	}

	public static int fromVariableBytes(final byte[] bytes, final int offset){
		int result = 0;
		// Decoding [0x82, 0x2C] gives 2, then (2 << 7) | 44 = 300. Bytes are read until one has
		// its high bit clear.
		for (int i = 0; i < 4; i++){
            final int b = toUnsignedInt(bytes[offset + i]);
            result = (result << 7) | (b & 0x7F);
            if ((b & 0x80) == 0) {
                return result;
            }
        }
		// no terminating byte within the maximum of 4 bytes
		throw new RuntimeException();
	}

	public static int getVariableBytesCount(final int num){
		final int count;
		// Four bytes hold at most 28 bits, so values of 2^28 and above, and any negative number,
		// are rejected.
		if(num >>> 7 == 0){
			count = 1;
		} else if(num >>> 14 == 0){
			count = 2;
		} else if(num >>> 21 == 0){
			count = 3;
		} else if (num >>> 28 == 0){
			count = 4;
		} else{
			throw new RuntimeException("OutOfBounds value = " + num);
		}
		return count;
	}

	public static void write(final byte[] buff, final int offset, int num, final int bytesCount){
		if(bytesCount < 0 || bytesCount > Integer.SIZE / 8) {
            throw new IllegalArgumentException();
        }
		// The value must fit in bytesCount bytes. For example, 0x1234 needs 13 bits and fits in 2
		// bytes. A negative number uses all 32 bits, so only a count of 4 accepts it.
		if (Integer.SIZE - Integer.numberOfLeadingZeros(num) > bytesCount * 8) {
            throw new IllegalArgumentException();
        }

        for (int i = bytesCount - 1; i >= 0; i--) {
            buff[offset + i] = (byte) (num & ((1 << 8) - 1));
            num = num >>> 8;
        }
	}

    public static int read(final byte[] buff, final int offset, final int bytesCount) {
        if(bytesCount < 0 || bytesCount > Integer.SIZE / 8) {
            throw new IllegalArgumentException();
        }

        int result = 0;
        for (int i = 0; i < bytesCount; i++) {
            // Bytes are combined big-endian and unsigned, so [0x12, 0x34] reads back as 0x1234. A
            // count of 4 can give a negative int.
            result = (result << 8) | toUnsignedInt(buff[offset + i]);
        }
        return result;
    }

	/**
	 * Checks that subHeader appears exactly at startPos. It returns false if it would run past the
	 * end of header.
	 */
	public static boolean isContains(final byte[] header, final int startPos, final byte[] subHeader) {
		if(subHeader.length + startPos > header.length) {
            return false;
        }

        for(int i = 0; i < subHeader.length; i++) {
            if(subHeader[i] != header[startPos + i]) {
                return false;
            }
        }
		return true;
	}

	public static int toUnsignedInt(final byte b) {
		// Masking removes sign extension, so (byte) 0x82, which is -126, becomes 130.
		return b & 0xFF;
	}
}
