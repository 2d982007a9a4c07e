/*
 * Draws single colored line segments and rectangle outlines through the GL wrapper using a small
 * shader program. reload() compiles and links the program and caches its attribute and uniform
 * locations, and use() makes it current; drawLine and drawRect rely on both having run. Each line
 * is written into one reusable four-float native buffer and drawn at once with its own draw call,
 * using the projection matrix last copied in by setProjectionMatrix.
 */
package com.prinetra.lib.batchers.lines;

import com.prinetra.lib.gl.GL;
import com.prinetra.lib.math.floats.Rect2f;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class LineBatch {
    private static final int COORDINATES_PER_VERTEX = 2;
    private static final int FLOAT_BYTES = Float.SIZE / Byte.SIZE;
    private static final int VERTEX_PER_LINE = 2;
    private static final int COORDINATES_PER_LINE = COORDINATES_PER_VERTEX * VERTEX_PER_LINE;
    private final FloatBuffer vertexes;

    private int programHandle;
    private int a_PositionHandle;
    private int u_mProjectionHandle;
    private int u_ColorHandle;

    private static final String VERTEX_SHADER_CODE =
            "uniform mat4 u_mProjection;\n" +
            "attribute vec4 a_Position;\n" +
            "void main()\n" +
            "{\n" +
            "   gl_Position = u_mProjection * a_Position;\n" +
            "}\n";

    private static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
            "uniform vec4 u_Color;" +
            "void main()\n" +
            "{\n" +
            "   gl_FragColor = u_Color;\n" +
            "}\n";

    private final float[] mat4Projection = new float[16];
    private final GL gl;

    public LineBatch(GL gl) {
        this.gl = gl;
        // Direct, native-order storage for exactly one line: 2 coordinates × 2 vertices × 4 bytes
        // = 16 bytes, reused by every drawLine call.
        vertexes = ByteBuffer.allocateDirect(COORDINATES_PER_LINE * FLOAT_BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public void use() {
        gl.glUseProgram(programHandle);
    }

    /**
     * Calling this again builds a new program and overwrites programHandle and every cached
     * location.
     */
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
        u_mProjectionHandle = gl.glGetUniformLocation(programHandle, "u_mProjection");
        u_ColorHandle = gl.glGetUniformLocation(programHandle, "u_Color");
    }

    public void drawLine(float x1, float y1, float x2, float y2, float red, float green, float blue, float alpha) {
        // Absolute puts leave the buffer position unchanged, so the same four slots are
        // overwritten on each call.
        vertexes.put(0, x1);
        vertexes.put(1, y1);
        vertexes.put(2, x2);
        vertexes.put(3, y2);

        // Both uniforms are uploaded for every line, so a new projection from setProjectionMatrix
        // applies to the next line drawn.
        gl.glUniformMatrix4fv(u_mProjectionHandle, 1, false, mat4Projection, 0);
        gl.glUniform4f(u_ColorHandle, red, green, blue, alpha);
        // GL reads from the buffer's current position, so it is rewound first; the stride is 2 × 4
        // = 8 bytes per x,y vertex.
        vertexes.position(0);
        // 5126 = GL_FLOAT
        gl.glVertexAttribPointer(
                a_PositionHandle, COORDINATES_PER_VERTEX, 5126, false,
                COORDINATES_PER_VERTEX * FLOAT_BYTES, vertexes);
        gl.glEnableVertexAttributeArray(a_PositionHandle);
        // 1 = GL_LINES
        gl.glDrawArrays(1, 0, VERTEX_PER_LINE);
        // The attribute array is left disabled between calls, and each drawLine enables it again
        // before drawing.
        gl.glDisableVertexAttributeArray(a_PositionHandle);
    }

    public void drawRect(Rect2f rect, float red, float green, float blue, float alpha) {
        drawRect(rect.getLeft(), rect.getBottom(), rect.getRight(), rect.getTop(), red, green, blue, alpha);
    }

    /**
     * Draws the bottom, right, top and left edges as four separate drawLine calls, so one
     * rectangle costs four draw calls.
     */
    public void drawRect(float left, float bottom, float right, float top, float red, float green, float blue, float alpha) {
        drawLine(left, bottom, right, bottom, red, green, blue, alpha);
        drawLine(right, bottom, right, top, red, green, blue, alpha);
        drawLine(right, top, left, top, red, green, blue, alpha);
        drawLine(left, top, left, bottom, red, green, blue, alpha);
    }

    /**
     * Copies mat4.length floats into the 16-float field: a shorter array updates only its prefix,
     * and a longer one makes arraycopy throw.
     */
    public void setProjectionMatrix(float[] mat4) {
        System.arraycopy(mat4, 0, mat4Projection, 0, mat4.length);
    }
}
