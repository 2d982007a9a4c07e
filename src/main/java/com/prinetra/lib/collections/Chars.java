/*
 * A fixed-capacity, reusable character buffer that builds text from chars, strings, other buffers
 * and formatted numbers without making intermediate strings. Every add reserves the whole needed
 * space with ensureCapacity first and only then writes through addChar, which does no check
 * itself, so an add that would overflow throws before any character is written. clear and reset
 * only rewind length, so the same array is reused.
 */
package com.prinetra.lib.collections;

public class Chars implements CharSequence {
    private static final char[] DIGITS = new char[] {'0', '1','2', '3', '4', '5', '6', '7', '8', '9'};
    private final char[] array;
    private final int capacity;
    private int length = 0;

    public Chars(int capacity) {
        this.capacity = capacity;
        array = new char[capacity];
    }

    public void clear() {
        length = 0;
    }

    public int getLength() {
        return length;
    }

    @Override
    public int length() {
        return length;
    }

    @Override
    public String toString() {
        return new String(array, 0, length);
    }

    @Override
    public char charAt(int index) {
        // Only the upper bound is checked; a negative index reaches the array and throws
        // ArrayIndexOutOfBoundsException.
        if(index>=length) {
            throw new IndexOutOfBoundsException("Chars: Invalid index " + index + ", length is " + length);
        }
        return array[index];
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        // Always throws, so code using the CharSequence interface cannot take slices of this
        // buffer.
        throw new RuntimeException("Chars: subSequence не поддерживается");
    }

    /**
     * Counts printed characters, including one for a minus sign and one for zero itself: -305
     * gives 4, and 0 gives 1.
     */
    private int intLength (long n) {
        int res = 0;
        if(n < 0) {
            n = -n;
            res++;
        } else {
            if(n == 0) {
                res++;
            }
        }
        while(n > 0) {
            n = n/10;
            res++;
        }
        return res;
    }

    private void addChar(char c) {
        array[length++] = c;
    }
    /**
     * Recurses on n / 10 before writing n % 10, so the most significant digit comes out first: 305
     * writes 3, then 0, then 5.
     */
    private void addPositiveInt(long n) {
        int c = (int)(n % 10);
        n = n / 10;
        if(n > 0) {
            addPositiveInt(n);
        }
        addChar(DIGITS[c]);
    }

    private void ensureCapacity(int value) {
        if(value > capacity) {
            throw new RuntimeException("Chars: capacity < value. capacity = " + capacity + ", value = " + value);
        }
    }

    public Chars reset() {
        clear();
        return this;
    }

    public Chars add(char c) {
        ensureCapacity(length + 1);
        addChar(c);
        return this;
    }

    public Chars add(Chars chars) {
        int l = chars.length;
        if(l != 0) {
            ensureCapacity(length + l);
            System.arraycopy(chars.array, 0, array, length, chars.length);
            this.length += chars.length;
        }
        return this;
    }

    public Chars add(String s) {
        if(s.length() != 0) {
            ensureCapacity(length + s.length());
            for (int i = 0, n = s.length(); i < n; i++) {
                char c = s.charAt(i);
                addChar(c);
            }
        }
        return this;
    }

    public Chars add(Chars chars, int start, int end) {
        int srcLength = chars.length;
        // end is inclusive and both ends are clamped to the source: from "hello" with start 1 and
        // end 10, end becomes 4 and "ello" is copied; a start past the end gives length 0 and
        // nothing is written.
        if (end >= srcLength) end = srcLength - 1;
        if (start >= srcLength) start = srcLength;
        int length = end-start + 1;
        if(length > 0) {
            ensureCapacity(this.length + length);
            System.arraycopy(chars.array, start, array, this.length, length);
            this.length += length;
        }
        return this;
    }

    public Chars add(int n) {
        return add((long)n);
    }

    public Chars add(long n) {
        int l = intLength(n);
        // intLength already counts the minus sign, so this single check covers both the sign and
        // the digits.
        ensureCapacity(length + l);
        if(n<0) {
            addChar('-');
            n = -n;
        }
        addPositiveInt(n);
        return this;
    }

    public Chars add(int value, int decimals) {
        return add((long)value, decimals);
    }
    /**
     * Writes value left-padded with zeros to at least decimals characters; the width includes the
     * minus sign, so 7 with 3 gives "007" and -7 with 3 gives "-07".
     */
    public Chars add(long value, int decimals) {
        int l = intLength(value);
        // Reserves the larger of the natural length and the padded width.
        if(decimals < l) {
            ensureCapacity(length + l);
        } else {
            ensureCapacity(length + decimals);
        }
        if (value < 0) {
            addChar('-');
            value = -value;
        }
        while (l < decimals) {
            addChar('0');
            l++;
        }
        addPositiveInt(value);
        return this;
    }

    public Chars add(float value, int decimals) {
        return add((double)value, decimals);
    }

    /**
     * Fixed-point output with exactly decimals fraction digits. For 3.14159 with 2: m = 100,
     * round(314.159) = 314, integer part 3, fraction 14, giving "3.14". When decimals is 0, no
     * point is written. A negative value that rounds to zero keeps its sign: -0.001 with 2 gives
     * "-0.00".
     */
    public Chars add(double value, int decimals) {
        final boolean sign;
        if(value < 0) {
            sign = true;
            value = -value;
        } else {
            sign = false;
        }
        int m = 1;
        for (int i = 0; i < decimals; i++) {
            m *= 10;
        }
        // Scaling by m and rounding once lets a carry reach the integer part: 2.999 with 2 gives
        // 300, so integer 3 and fraction 0, printed as "3.00".
        long rounded = Math.round(value * m);

        long fraction = rounded % m;
        rounded = rounded / m;

        // Space for the sign, integer digits, point and fraction digits is reserved before
        // anything is written.
        int l = intLength(rounded);
        if(sign) l++;
        if(decimals > 0) {
            l += 1 + decimals;
        }

        ensureCapacity(length + l);
        if(sign) {
            addChar('-');
        }

        addPositiveInt(rounded);
        if(decimals > 0) {
            addChar('.');
            long j = fraction;
            int fractionDigits = 0;
            // Counts the fraction's digits so it can be left-padded with zeros: fraction 5 with 2
            // decimals gives ".05".
            while(j>0) {
                fractionDigits++;
                j = j/10;
            }
            while(fractionDigits<decimals) {
                fractionDigits++;
                addChar('0');
            }
            // A fraction of 0 has already been written in full as zeros by the padding loop.
            if(fraction > 0) addPositiveInt(fraction);
        }

        return this;
    }
}
