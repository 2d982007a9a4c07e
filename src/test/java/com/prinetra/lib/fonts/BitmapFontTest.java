/*
 * Copies a bitmap font and its page image from the assets' autoload/fonts folder to the internal
 * storage root. It then checks that BitmapFont looks for the image beside the font file, under
 * internal: rather than asset:, and that reload does not throw.
 */
package com.prinetra.lib.fonts;

import static org.junit.Assert.assertEquals;

import com.prinetra.engine.core.Engine;
import com.prinetra.lib.files.Files;
import com.prinetra.lib.textures.Texture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class BitmapFontTest {

    @Test
    public void aFontAtTheStorageRootFindsItsImageBesideIt() throws IOException {
        final Files files = Engine.getFactory().getFiles();
        for (String name : new String[]{"font_1.fnt", "vera_sans_mono32_0.png"}) {
            // Try-with-resources closes both streams, so each copy is complete before the font
            // reads it.
            try (InputStream in = files.createFile("asset:autoload/fonts/" + name).openForRead();
                 OutputStream out = files.createFile("internal:" + name).openForWrite()) {
                in.transferTo(out);
            }
        }
        final BitmapFont font = new BitmapFont(Engine.getFactory().getGL(), files, "internal:font_1.fnt");
        // texture is a private field of BitmapFont, read through Robolectric's reflection helper.
        final Texture texture = ReflectionHelpers.getField(font, "texture");
        assertEquals("internal:vera_sans_mono32_0.png", texture.getFile().getURI());
        font.reload();
    }
}
