/*
 * Queues textured quads into native position and texture-coordinate buffers and draws them in
 * batches, with one indexed triangle draw per texture. reload() builds the shader program, caches
 * its locations and uploads a static index buffer sized for capacity sprites. use() selects the
 * program and texture unit 0, and render() later points the sampler at unit 0. Each draw appends
 * eight position floats and eight texture floats at offset. Switching to a different Texture
 * object first flushes the queue, and render() draws everything queued and resets offset, so
 * callers call render() to flush the final batch.
 */
package com.prinetra.lib.batchers.sprites;

import com.prinetra.lib.gl.GL;
import com.prinetra.lib.math.floats.Vector2f;
import com.prinetra.lib.textures.Texture;
import com.prinetra.lib.textures.TextureArea;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class SpriteBatch {
    private static final int COORDINATES_PER_VERTEX = 2;
    private static final int VERTEXES_PER_SPRITE = 4;
    public static final int COORDINATES_PER_SPRITE = COORDINATES_PER_VERTEX * VERTEXES_PER_SPRITE;
    /**
     * 8 × 3 / 4 = 6: two triangles of three indices for each four-vertex quad.
     */
    public static final int INDEXES_PER_SPRITE = COORDINATES_PER_SPRITE * 3 / 4;
    private static final int FLOAT_BYTES = Float.SIZE / Byte.SIZE;
    private static final int SHORT_BYTES = Short.SIZE / Byte.SIZE;
    private static final int MAX_VERTEX_INDEX_COUNT = 65536;
    /**
     * 65536 / 4 = 16384 sprites. At that capacity the last vertex index is 16383 × 4 + 3 = 65535,
     * the largest value an unsigned short index can hold.
     */
    private static final int MAX_SPRITES = MAX_VERTEX_INDEX_COUNT / VERTEXES_PER_SPRITE;
    private final FloatBuffer vertexes;
    private final FloatBuffer textures;
    private final int capacity;
    /**
     * Float index of the next free sprite slot in both vertexes and textures. It stays a multiple
     * of 8, so offset / 8 is the number of queued sprites.
     */
    private int offset;

    private int programHandle;
    private int a_PositionHandle;
    private int a_TextureCoordinatesHandle;
    private int u_TextureSlotHandle;
    private int u_mProjectionHandle;
    private int iboHandle;
    /**
     * Texture of the queued sprites, compared by identity; it is null until the first draw.
     */
    private Texture texture;

    private static final String VERTEX_SHADER_CODE =
            "uniform mat4 u_mProjection;\n" +
            "attribute vec4 a_Position;\n" +
            "attribute vec2 a_TextureCoordinates;\n" +
            "varying vec2 v_TextureCoordinates;\n" +
            "void main()\n" +
            "{\n" +
            "   v_TextureCoordinates = a_TextureCoordinates;\n" +
            "   gl_Position = u_mProjection * a_Position;\n" +
            "}\n";

    private static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
            "uniform sampler2D u_TextureSlot;\n" +
            "varying vec2 v_TextureCoordinates;\n" +
            "void main()\n" +
            "{\n" +
            "   gl_FragColor = texture2D(u_TextureSlot, v_TextureCoordinates);\n" +
            "}\n";

    private final int[] bufferNames = new int[1];
    private final float[] mat4Projection = new float[16];
    private final GL gl;

    public SpriteBatch(GL gl, int capacity) {
        // Only the upper bound is checked. Each sprite takes 8 floats × 4 bytes = 32 bytes in each
        // of the two buffers, so capacity 100 allocates 3200 bytes apiece.
        if (capacity > MAX_SPRITES) throw new RuntimeException("capacity = " + capacity);
        this.capacity = capacity;
        this.gl = gl;
        int length = capacity * COORDINATES_PER_SPRITE * FLOAT_BYTES;
        vertexes = ByteBuffer.allocateDirect(length).order(ByteOrder.nativeOrder()).asFloatBuffer();
        textures = ByteBuffer.allocateDirect(length).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /**
     * render() sets the sampler uniform to slot 0, so unit 0 has to be the active unit when
     * texture.use() runs there.
     */
    public void use() {
        gl.glUseProgram(programHandle);
        // 33984 = GL_TEXTURE0
        gl.glActiveTexture(33984);
    }

    public void reload() {
        // 35633 = GL_VERTEX_SHADER
        int vertexShaderHandle = gl.glCreateShader(35633);
        gl.glShaderSource(vertexShaderHandle, VERTEX_SHADER_CODE);
        gl.glCompileShader(vertexShaderHandle);

        // 35632 = GL_FRAGMENT_SHADER
        int fragmentShaderHandle = gl.glCreateShader(35632);
        gl.glShaderSource(fragmentShaderHandle, FRAGMENT_SHADER_CODE);
        gl.glCompileShader(fragmentShaderHandle);

        programHandle = gl.glCreateProgram();
        gl.glAttachShader(programHandle, vertexShaderHandle);
        gl.glAttachShader(programHandle, fragmentShaderHandle);
        gl.glLinkProgram(programHandle);
        gl.glReleaseShaderCompiler();

        a_PositionHandle = gl.glGetAttributeLocation(programHandle, "a_Position");
        a_TextureCoordinatesHandle = gl.glGetAttributeLocation(programHandle, "a_TextureCoordinates");
        u_TextureSlotHandle = gl.glGetUniformLocation(programHandle, "u_TextureSlot");
        u_mProjectionHandle = gl.glGetUniformLocation(programHandle, "u_mProjection");

        // Indices never change after this upload, so every capacity sprite's indices are generated
        // once here.
        gl.glGenBuffers(1, bufferNames, 0);
        iboHandle = bufferNames[0];
        // 34963 = GL_ELEMENT_ARRAY_BUFFER
        gl.glBindBuffer(34963, iboHandle);
        ShortBuffer ib = createIndexBuffer();
        ib.position(0);
        // 35044 = GL_STATIC_DRAW
        gl.glBufferData(34963, ib.capacity() * SHORT_BYTES, ib, 35044);

        // No element buffer stays bound after setup; render() binds this one again only around its
        // own draw.
        gl.glBindBuffer(34963, 0);
    }

    public void render() {
        // Only whole sprites count. An empty queue returns early, which also keeps the flush in
        // the first draw from touching a texture that is still null.
        int count = offset / COORDINATES_PER_SPRITE;
        if (count == 0) return;
        if (count > capacity) throw new RuntimeException("count = " + count + " capacity = " + capacity);

        // Points the sampler uniform at texture unit 0, the unit use() activates.
        gl.glUniform1i(u_TextureSlotHandle, 0);
        texture.use();

        gl.glUniformMatrix4fv(u_mProjectionHandle, 1, false, mat4Projection, 0);
        // A stride of 0 means tightly packed x,y pairs. Both buffers are rewound because the draw
        // methods leave their positions past the last write.
        vertexes.position(0);
        // 5126 = GL_FLOAT
        gl.glVertexAttribPointer(
                a_PositionHandle, COORDINATES_PER_VERTEX, 5126, false,
                0, vertexes);
        textures.position(0);
        gl.glVertexAttribPointer(
                a_TextureCoordinatesHandle, COORDINATES_PER_VERTEX, 5126, false,
                0, textures);
        gl.glEnableVertexAttributeArray(a_PositionHandle);
        gl.glEnableVertexAttributeArray(a_TextureCoordinatesHandle);
        // With the index buffer bound, the last glDrawElements argument is a byte offset into it,
        // so indices are read from the start; 3 queued sprites draw 6 × 3 = 18 indices.
        gl.glBindBuffer(34963, iboHandle);
        // 4 = GL_TRIANGLES, 5123 = GL_UNSIGNED_SHORT
        gl.glDrawElements(4, INDEXES_PER_SPRITE * count, 5123, 0);
        gl.glBindBuffer(34963, 0);
        gl.glDisableVertexAttributeArray(a_TextureCoordinatesHandle);
        gl.glDisableVertexAttributeArray(a_PositionHandle);

        // Resetting offset lets later draws overwrite the same slots from the start.
        offset = 0;
    }

    /**
     * Quad corners 0 to 3 are split into triangles (0,1,3) and (3,1,2), which share the 1–3
     * diagonal. Sprite i shifts these by 4i, so sprite 2 gets 8, 9, 11, 11, 9, 10.
     */
    public ShortBuffer createIndexBuffer() {
        short[] sprite = new short[] {
                0, 1, 3,
                3, 1, 2
        };
        // Relative puts leave the position at the end, which is why reload() rewinds the buffer
        // before uploading it.
        ShortBuffer ib = ByteBuffer.allocateDirect(capacity * INDEXES_PER_SPRITE * SHORT_BYTES).order(ByteOrder.nativeOrder()).asShortBuffer();
        for (int i = 0; i < capacity; ++i) {
            int firstVertex = i * VERTEXES_PER_SPRITE;
            for (short s : sprite) {
                ib.put((short) (s + firstVertex));
            }
        }
        return ib;
    }

    public void setProjectionMatrix(float[] mat4) {
        System.arraycopy(mat4, 0, mat4Projection, 0, mat4.length);
    }

    public void drawHeightAspect(TextureArea textureArea, Vector2f center, float height) {
        drawHeightAspect(textureArea, center, height, 0);
    }

    public void drawHeightAspect(TextureArea textureArea, Vector2f center, float height, float angle) {
        drawHeightAspect(textureArea, center, height, 1, angle);
    }

    public void drawHeightAspect(TextureArea textureArea, Vector2f center, float height, float scale, float angle) {
        drawHeightAspect(textureArea, center.x, center.y, height, scale, angle);
    }

    /**
     * height is the full height, and the half-width is the half-height times the area's aspect.
     * Height 2 with aspect 1.5 gives half extents 1.5 by 1, a 3 × 2 sprite. The shorter overloads
     * pass scale 1 and angle 0, which hit the early returns in scale and rotate.
     */
    public void drawHeightAspect(TextureArea textureArea, float x, float y, float height, float scale, float angle) {
        float hh = height * 0.5f;
        draw(textureArea, x, y, hh * textureArea.aspect(), hh, scale, angle);
    }

    public void draw(TextureArea textureArea, float x, float y, float halfWidth, float halfHeight, float scale, float angle) {
        Texture texture = textureArea.getTexture();
        // A different Texture object flushes the queued sprites first, since one glDrawElements
        // call samples one texture.
        if (this.texture != texture) {
            render();
            this.texture = texture;
        }
        // The quad is built around the origin, scaled and rotated there, and only then moved, so
        // rotation turns it about its own center instead of about (0,0).
        center(halfWidth, halfHeight);
        scale(scale);
        rotate(angle);
        move(x, y);
        float[] texCoords = textureArea.getArea().getTextureCoordinates();
        // This check runs after the vertices are written, but offset advances only below, so a
        // throw leaves the slot to be overwritten by the next draw.
        if (texCoords.length != COORDINATES_PER_SPRITE) throw new IllegalArgumentException();
        textures.position(offset);
        textures.put(texCoords, 0, COORDINATES_PER_SPRITE);
        offset += COORDINATES_PER_SPRITE;
    }

    /**
     * Corners are written as (x1,y2), (x2,y2), (x2,y1), (x1,y1). The eight texture coordinates are
     * taken in that same corner order.
     */
    public void draw(Texture texture, float[] textureCoordinates, float x1, float y1, float x2, float y2) {
        if (textureCoordinates.length != COORDINATES_PER_SPRITE) throw new IllegalArgumentException();
        if (this.texture != texture) {
            render();
            this.texture = texture;
        }
        vertexes.position(offset);
        vertexes.put(x1); //0
        vertexes.put(y2); //1
        vertexes.put(x2); //2
        vertexes.put(y2); //3
        vertexes.put(x2); //4
        vertexes.put(y1); //5
        vertexes.put(x1); //6
        vertexes.put(y1); //7

        textures.position(offset);
        textures.put(textureCoordinates, 0, COORDINATES_PER_SPRITE);
        offset += COORDINATES_PER_SPRITE;
    }

    /**
     * vertexCoordinates must already hold four x,y corners in the order the index pattern expects,
     * for example from SpriteVertexes.getArray(). Both arrays are copied into the buffers.
     */
    public void draw(Texture texture, float[] vertexCoordinates, float[] textureCoordinates) {
        if (vertexCoordinates.length != COORDINATES_PER_SPRITE || textureCoordinates.length != COORDINATES_PER_SPRITE) {
            throw new IllegalArgumentException();
        }
        if (this.texture != texture) {
            render();
            this.texture = texture;
        }
        vertexes.position(offset);
        vertexes.put(vertexCoordinates, 0, COORDINATES_PER_SPRITE);

        textures.position(offset);
        textures.put(textureCoordinates, 0, COORDINATES_PER_SPRITE);
        offset += COORDINATES_PER_SPRITE;
    }

    /**
     * Writes corners (-w,-h), (w,-h), (w,h), (-w,h) around the origin with relative puts starting
     * at offset. scale, rotate and move then edit those slots by absolute index and leave offset
     * unchanged.
     */
    private void center(float width, float height) {
        vertexes.position(offset);
        vertexes.put(-width); //0
        vertexes.put(-height); //1
        vertexes.put(width); //2
        vertexes.put(-height); //3
        vertexes.put(width); //4
        vertexes.put(height); //5
        vertexes.put(-width); //6
        vertexes.put(height); //7
    }

    private void scale(float scale) {
        // A scale of exactly 1 skips the loop. Otherwise every coordinate is multiplied, so scale
        // 2 doubles the quad about the origin.
        if (scale == 1) return;
        for (int i = 0; i < COORDINATES_PER_SPRITE; ++i) {
            float num = vertexes.get(offset + i);
            vertexes.put(offset + i, num * scale);
        }
    }

    private void rotate(float angle) {
        // angle is in radians. Each corner is rotated about the origin, counterclockwise when y
        // points up, so π/2 maps (1,0) to about (0,1).
        if (angle == 0) return;
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        for (int i = 0; i < COORDINATES_PER_SPRITE; i += 2) {
            float x = vertexes.get(offset + i);
            float y = vertexes.get(offset + i + 1);
            float nx = x * cos - y * sin;
            float ny = x * sin + y * cos;
            vertexes.put(offset + i, nx);
            vertexes.put(offset + i + 1, ny);
        }
    }

    private void move(float x, float y) {
        for (int i = 0; i < COORDINATES_PER_SPRITE; i += 2) {
            float ox = vertexes.get(offset + i);
            float oy = vertexes.get(offset + i + 1);
            vertexes.put(offset + i, ox + x);
            vertexes.put(offset + i + 1, oy + y);
        }
    }
}
