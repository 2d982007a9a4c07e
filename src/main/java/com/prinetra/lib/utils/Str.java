package com.prinetra.lib.utils;

/**
 * Reads "key=value" words from one text line, as in BMFont lines (char id=65 x=10 ...) and the
 * kit's layout and save lines (sprite_Snare1Drum x=0.95 y=0.4). A key matches only at the start of
 * a word, so "x=" never matches inside "index=".
 */
public class Str {

    /**
     * Text before the first white space, leading white space skipped.
     */
    public static String getFirstWord(final String line) {
        final String trimmed = line.trim();
        int end = 0;
        while (end < trimmed.length() && !Character.isWhitespace(trimmed.charAt(end))) {
            end++;
        }
        return trimmed.substring(0, end);
    }

    public static int parseInt(final String line, final String key) {
        return Integer.parseInt(getValue(line, key));
    }

    public static float parseFloat(final String line, final String key) {
        return Float.parseFloat(getValue(line, key));
    }

    /**
     * Drops the double quotes around the value: file="font_0.png" gives font_0.png.
     */
    public static String parseStr(final String line, final String key) {
        final String value = getValue(line, key);
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    /**
     * The text after the key up to the next white space. Throws when the line has no such key.
     */
    private static String getValue(final String line, final String key) {
        int index = line.indexOf(key);
        while (index > 0 && !Character.isWhitespace(line.charAt(index - 1))) {
            index = line.indexOf(key, index + 1);
        }
        if (index == -1) {
            throw new RuntimeException("Key '" + key + "' not found in line '" + line + "'");
        }
        int end = index + key.length();
        while (end < line.length() && !Character.isWhitespace(line.charAt(end))) {
            end++;
        }
        return line.substring(index + key.length(), end);
    }
}
