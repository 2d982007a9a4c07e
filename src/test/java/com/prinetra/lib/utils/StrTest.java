/*
 * Checks Str's key parsers on font-descriptor and layout lines. A quoted value loses its quotes,
 * numbers may be negative and padded by spaces, and the first word skips leading spaces. A key
 * matches only as a whole word.
 */
package com.prinetra.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class StrTest {

    @Test
    public void readsWholeWordKeysFromFontAndLayoutLines() {
        final String page = "page id=0 file=\"vera_sans_mono32_0.png\"";
        assertEquals("vera_sans_mono32_0.png", Str.parseStr(page, "file="));
        final String glyph = "char id=32   x=267   y=198   width=3     height=32    xoffset=-1    yoffset=0";
        assertEquals(267, Str.parseInt(glyph, "x="));
        assertEquals(-1, Str.parseInt(glyph, "xoffset="));
        assertEquals(32, Str.parseInt(glyph, "id="));
        final String pad = "  sprite_Snare1Drum x=0.95 y=-0.4";
        assertEquals("sprite_Snare1Drum", Str.getFirstWord(pad));
        assertEquals(-0.4f, Str.parseFloat(pad, "y="), 0f);
        // "x=" inside "index=" is no key.
        assertThrows(RuntimeException.class, () -> Str.parseInt("area index=3", "x="));
    }
}
