/*
 * Declares the GL calls the engine makes, so engine code draws through one interface whatever the
 * platform. Methods follow the GLES 2 calls and take GL enums as plain ints, and array arguments
 * come with an offset at which reading or writing starts. The nested Bitmap and loadBitmap add
 * image decoding for textures: load a file, upload it with texImage2D, then recycle it.
 */
package com.prinetra.lib.gl;

import com.prinetra.lib.files.File;

import java.nio.Buffer;
import java.nio.ShortBuffer;

/**
 * GLES 2 as the engine calls it, with numeric GL constants, plus bitmap loading for textures.
 */
public interface GL {

    /**
     * A decoded image, uploaded with texImage2D and then recycled.
     */
    interface Bitmap {
        /**
         * Frees the decoded pixels; the bitmap is not used after this.
         */
        void recycle();

        int getWidth();

        int getHeight();
    }

    /**
     * Decodes an engine file into a Bitmap ready for texImage2D.
     */
    Bitmap loadBitmap(File file);

    /**
     * Checks the GL error state left by earlier calls.
     */
    void checkLastError();

    void glClearColor(float red, float green, float blue, float alpha);

    void glClear(int mask);

    void glEnable(int cap);

    void glDisable(int cap);

    void glHint(int target, int mode);

    void glBlendFunc(int sfactor, int dfactor);

    /**
     * Writes the queried values into params, starting at offset.
     */
    void glGetIntegerv(int pname, int[] params, int offset);

    void glViewport(int x, int y, int width, int height);

    void glScissor(int x, int y, int width, int height);

    void glActiveTexture(int texture);

    void glBindTexture(int target, int texture);

    void glDeleteTextures(int n, int[] names, int offset);

    /**
     * Uploads the bitmap's pixels to the bound texture at the given mip level; GLES requires
     * border 0.
     */
    void texImage2D(int target, int level, Bitmap source, int border);

    void glGenTextures(int n, int[] textures, int offset);

    void glPixelStoreI(int pname, int param);

    void glTexParameterF(int target, int pname, float param);

    void glTexParameterI(int target, int pname, int param);

    void glGenerateMipmap(int target);

    int glCreateShader(int type);

    void glShaderSource(int shader, String code);

    void glGetShaderIv(int shader, int pname, int[] params, int offset);

    String glGetShaderInfoLog(int shader);

    void glDeleteShader(int shader);

    void glCompileShader(int handle);

    int glCreateProgram();

    void glAttachShader(int program, int shader);

    void glLinkProgram(int program);

    String glGetProgramInfoLog(int program);

    void glGetProgramIv(int program, int pname, int[] params, int offset);

    void glDeleteProgram(int program);

    void glReleaseShaderCompiler();

    void glUseProgram(int program);

    int glGetUniformLocation(int program, String name);

    int glGetAttributeLocation(int program, String name);

    void glUniform1i(int location, int x);

    void glUniform1f(int location, float x);

    void glUniform2f(int location, float x, float y);

    void glUniform3f(int location, float x, float y, float z);

    void glUniform4f(int location, float x, float y, float z, float w);

    void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset);

    void glDisableVertexAttributeArray(int handle);

    void glEnableVertexAttributeArray(int handle);

    void glVertexAttribute3f(int index, float x, float y, float z);

    void glDrawArrays(int mode, int first, int count);

    /**
     * Attribute data is read from client memory in ptr.
     */
    void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer ptr);

    /**
     * Attribute data is read from the bound array buffer, starting offset bytes in.
     */
    void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, int offset);

    void glGenBuffers(int n, int[] buffers, int offset);

    void glBindBuffer(int target, int buffer);

    /**
     * size is in bytes; usage is a GL usage hint such as static or dynamic draw.
     */
    void glBufferData(int target, int size, Buffer data, int usage);

    void glBufferSubData(int target, int offset, int size, Buffer data);

    void glDeleteBuffers(int n, int[] buffers, int offset);

    /**
     * Indices are read from the bound element array buffer, starting indicesOffset bytes in.
     */
    void glDrawElements(int mode, int vertexCount, int type, int indicesOffset);

    /**
     * Indices are read from client memory as shorts.
     */
    void glDrawElements(int mode, int vertexCount, int type, ShortBuffer indicesData);
}
