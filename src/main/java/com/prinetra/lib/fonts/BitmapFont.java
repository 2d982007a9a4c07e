/*
 * Loads a bitmap font from a line-based text descriptor and one texture image, then draws strings
 * with it through a SpriteBatch. The constructor reads the texture size, line height and baseline
 * from the second line, the image name from the third and the glyph count from the fourth. Each
 * line after that holds one glyph, whose pixel rectangle becomes texture coordinates. setWorldSize
 * sets the pixel-to-world scale before drawing. draw then lays glyphs left to right and moves down
 * one line height per '\n', after aligning each line horizontally and the whole block vertically.
 */
package com.prinetra.lib.fonts;

import com.prinetra.lib.batchers.sprites.SpriteBatch;
import com.prinetra.lib.collections.Lst;
import com.prinetra.lib.files.FilePathHelper;
import com.prinetra.lib.files.Files;
import com.prinetra.lib.gl.GL;
import com.prinetra.lib.math.floats.Vector2f;
import com.prinetra.lib.textures.Area;
import com.prinetra.lib.textures.Texture;
import com.prinetra.lib.utils.FileUtils;
import com.prinetra.lib.utils.Str;

public class BitmapFont {

    public enum HAlign {LEFT, CENTER, RIGHT}
    public enum VAlign {TOP, BOTTOM, BASE_LINE, CENTER}

    /**
     * One character entry: its pixel rectangle in the texture, the offsets from the cursor at
     * which it is drawn, the cursor advance and the matching texture-coordinate area.
     */
    private static class Glyph {
        private int id;
        private int x, y;
        private int width, height;
        private int xoffset, yoffset;
        private int xadvance;
        private Area area;
    }

    private final Texture texture;
    private final Glyph[] glyphs;
    /**
     * World units per font pixel; this stays 0 until setWorldSize is called, and until then every
     * glyph size and advance comes out as 0.
     */
    private float worldScale;
    private final int lineHeight;
    private final int baseLine;

    public BitmapFont(GL gl, Files files, String fileName) {
        final Lst<String> lines = FileUtils.readInputStreamAsLst(files.createFile(fileName));
        final int textureWidth = Str.parseInt(lines.get(1), "scaleW=");
        final int textureHeight = Str.parseInt(lines.get(1), "scaleH=");
        this.lineHeight = Str.parseInt(lines.get(1), "lineHeight=");
        this.baseLine = Str.parseInt(lines.get(1), "base=");

        // The image is found beside the descriptor under the same prefix: for
        // "asset:fonts/main.fnt" whose file= value parses to "main.png", the URI becomes
        // "asset:fonts/main.png".
        final String imageFileName = FilePathHelper.getURI(FilePathHelper.getPrefix(fileName),
                FilePathHelper.connectPaths(FilePathHelper.getParentPath(FilePathHelper.getPath(fileName)),
                        Str.parseStr(lines.get(2), "file=")));
        texture = new Texture(gl, files.createFile(imageFileName));
        texture.generateMipmap(false);
        texture.setFilters(Texture.Filter.LINEAR, Texture.Filter.LINEAR);

        // The fourth line must start with exactly "chars count=" followed by only the number;
        // glyph lines start at index 4.
        final int count = Integer.parseInt(lines.get(3).substring("chars count=".length()));
        glyphs = new Glyph[count];
        for (int i = 0; i < count; i++) {
            final String line = lines.get(i + 4);
            final Glyph glyph = new Glyph();
            glyph.id = Str.parseInt(line, "id=");
            glyph.x = Str.parseInt(line, "x=");
            glyph.y = Str.parseInt(line, "y=");
            glyph.width = Str.parseInt(line, "width=");
            glyph.height = Str.parseInt(line, "height=");
            glyph.xoffset = Str.parseInt(line, "xoffset=");
            glyph.yoffset = Str.parseInt(line, "yoffset=");
            glyph.xadvance = Str.parseInt(line, "xadvance=");
            // The pixel rectangle is divided by the texture size: with x=10 and width=20 on a
            // 256-wide texture, u runs from 0.0390625 to 0.1171875.
            glyph.area = new Area(glyph.x/(float)textureWidth, glyph.y/(float)textureHeight, (glyph.x + glyph.width)/(float)textureWidth, (glyph.y + glyph.height)/(float)textureHeight);
            glyphs[i] = glyph;
        }
    }

    /**
     * Searches linearly by id; callers pass the character code, so a character missing from the
     * font throws.
     */
    private Glyph getGlyph(int id) {
        for (int i = 0; i < glyphs.length; i++) {
            if (glyphs[i].id == id) {
                return glyphs[i];
            }
        }
        throw new RuntimeException("id '" + id + "' not found.");
    }

    public void reload() {
        texture.reload();
    }

    /**
     * Scales so that one line height equals worldSize: lineHeight 32 and worldSize 1 give 0.03125
     * world units per pixel.
     */
    public void setWorldSize(float worldSize) {
        worldScale = worldSize / lineHeight;
    }

    /**
     * Sums the scaled xadvance values from begin up to the next '\n' or the end; glyph offsets and
     * widths play no part.
     */
    private float calcLineLength(CharSequence str, int begin) {
        float res = 0;
        for (int i = begin, c = str.length(); i < c; i++) {
            final char character = str.charAt(i);
            if (character == '\n') {
                break;
            }
            final Glyph glyph = getGlyph(character);
            res += glyph.xadvance * worldScale;
        }
        return res;
    }

    /**
     * Counts the '\n' characters plus one, so an empty string counts as one line.
     */
    private float calcLinesCount(CharSequence str) {
        int res = 1;
        for (int i = 0, c = str.length(); i < c; i++) {
            if (str.charAt(i) == '\n') {
                res++;
            }
        }
        return res;
    }

    public void draw(SpriteBatch spriteBatch, CharSequence str, Vector2f center, HAlign hAlign, VAlign vAlign) {
        draw(spriteBatch, str, center.x, center.y, hAlign, vAlign);
    }

    /**
     * Y grows upward: the cursor top moves down by one line height per line, and each glyph runs
     * from top minus its yoffset down by its height.
     */
    public void draw(SpriteBatch spriteBatch, CharSequence str, double centerX, double centerY, HAlign hAlign, VAlign vAlign) {
        float left = calcCursorLeft(str, (float)centerX, hAlign, 0);
        float top = calcCursorTop(str, (float)centerY, vAlign);
        for (int i = 0, c = str.length(); i < c; i++) {
            final char character = str.charAt(i);
            if (character == '\n') {
                // Each line gets its own horizontal alignment, measured from the character after
                // the '\n'.
                left = calcCursorLeft(str, (float)centerX, hAlign, i + 1);
                top -=  lineHeight * worldScale;
                continue;
            }
            final Glyph glyph = getGlyph(character);
            final float x1 = left + glyph.xoffset * worldScale;
            final float y1 = top - glyph.yoffset * worldScale;
            final float x2 = x1 + glyph.width * worldScale;
            final float y2 = y1 - glyph.height * worldScale;
            spriteBatch.draw(texture, glyph.area.getTextureCoordinates(), x1, y1, x2, y2);
            left += glyph.xadvance * worldScale;
        }
    }

    private float calcCursorLeft(CharSequence str, float centerX, HAlign hAlign, int from) {
        switch (hAlign) {
            case LEFT: return centerX;
            case CENTER:return centerX - calcLineLength(str, from) / 2;
            case RIGHT: return centerX - calcLineLength(str, from);
            default: throw new RuntimeException("Unknown halign = " + hAlign);
        }
    }

    /**
     * Returns the top of the first line. With two lines, lineHeight 32, base 26 and scale 0.03125,
     * BOTTOM gives centerY + 2 and CENTER gives centerY + 1. BASE_LINE gives centerY + 1.8125,
     * which puts centerY base*scale below the top of the last line.
     */
    private float calcCursorTop(CharSequence str, float centerY, VAlign vAlign) {
        switch (vAlign) {
            case TOP: return centerY;
            case BOTTOM: return centerY + calcLinesCount(str) * lineHeight * worldScale;
            case BASE_LINE: return centerY + calcLinesCount(str) * lineHeight*worldScale - (lineHeight - baseLine) * worldScale;
            case CENTER: return centerY + calcLinesCount(str) * lineHeight*worldScale / 2;
            default: throw new RuntimeException("Unknown valign = " + vAlign);
        }
    }
}
