/*
 * Checks ActualVersion.readActualVersion on a save file in internal storage. A missing file gives
 * null, and a file headed by the asked version's string gives its lines with the header at index
 * 0. A file of another version gives null and is deleted, and a header not in the expected form
 * throws.
 */
package com.prinetra.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.prinetra.engine.core.Engine;
import com.prinetra.lib.collections.SimpleLst;
import com.prinetra.lib.files.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActualVersionTest {

    private static void write(File file, String... lines) {
        final SimpleLst<String> lst = new SimpleLst<>();
        for (String line : lines) lst.add(line);
        FileUtils.writeOutputStreamAsLst(file, lst);
    }

    @Test
    public void keepsItsOwnVersionDropsOthersAndRejectsABadHeader() {
        final File file = Engine.getFactory().getFiles().createFile("internal:test.sav");
        assertNull(ActualVersion.readActualVersion(file, 1));

        write(file, ActualVersion.getVersionString(1), "sprite_Snare1Drum x=1 y=0.5");
        assertEquals("sprite_Snare1Drum x=1 y=0.5", ActualVersion.readActualVersion(file, 1).get(1));

        assertNull(ActualVersion.readActualVersion(file, 2));
        assertFalse(file.exists());

        // A bare "Version:1" is not the form getVersionString(1) gives, and it throws rather than
        // giving null.
        write(file, "Version:1");
        assertThrows(RuntimeException.class, () -> ActualVersion.readActualVersion(file, 1));
    }
}
