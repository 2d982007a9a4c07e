/*
 * Builds files from URIs with the prefixes "string:", "asset:", "internal:" and "root:" and checks
 * that each reaches its store. It also checks how URIs are written back, and that an unknown
 * prefix or resource name throws.
 */
package com.prinetra.android.lib.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.prinetra.lib.files.File;
import com.prinetra.lib.files.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AndroidFileFactoryTest {

    @Test
    public void resolvesEachPrefixAndRejectsOthers() throws IOException {
        final Files files = new AndroidFileFactory(RuntimeEnvironment.getApplication());
        assertEquals("Press Back twice to return to the menu", files.createFile("string:press_twice").readAsString());
        assertTrue(Arrays.asList(files.createFile("asset:rhythm_patterns").list()).contains("rock_beat.mid"));

        // A leading slash after "internal:" is dropped from the URI, but ".." is kept as written.
        final File saved = files.createFile("internal:/save/../x.sav");
        assertEquals("internal:save/../x.sav", saved.getURI());
        final File internal = files.createFile("internal:x.sav");
        try (OutputStream out = internal.openForWrite()) {
            out.write('7');
        }
        final String path = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "x.sav").getAbsolutePath();
        // Bytes written through openForWrite read back as text with a line end added: '7' becomes
        // "7\n".
        assertEquals("7\n", files.createFile("internal:x.sav").readAsString());
        assertEquals(path, files.createFile("root:" + path).getAbsolutePath());
        // For "root:" the absolute path comes back unchanged, while the URI drops the path's
        // leading slash.
        assertEquals("root:" + path.substring(1), files.createFile("root:" + path).getURI());

        assertThrows(RuntimeException.class, () -> files.createFile("sdcard:x.sav"));
        assertThrows(RuntimeException.class, () -> files.getResIdentifier("no_such_string", "string"));
    }
}
