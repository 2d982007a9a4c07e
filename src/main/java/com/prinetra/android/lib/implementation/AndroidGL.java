/*
 * Exposes OpenGL ES 2.0 to the engine's GL interface by forwarding each call to GLES20 and then
 * calling checkLastError, so a pending GL error surfaces as a RuntimeException at the call that
 * raised it rather than later. Creation calls also reject failure results: 0 for shaders and
 * programs, -1 for locations and non-positive buffer names. Compile and link read back their
 * status, delete the failed object and throw its info log. Bitmaps come from loadBitmap and must
 * be passed back to texImage2D, which unwraps the Android bitmap inside.
 */
package com.prinetra.android.lib.implementation;

import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.prinetra.lib.files.File;
import com.prinetra.lib.gl.GL;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ShortBuffer;

public class AndroidGL implements GL {

  /**
   * Scratch slot for the status that glCompileShader and glLinkProgram read back. Being static, it
   * is one array shared by every AndroidGL instance, and each such call overwrites it.
   */
  private static final int[] singleInt = new int[1];

  /**
   * Wraps an Android bitmap so the engine can size and free it; texImage2D reads the wrapped field
   * directly.
   */
  private static class AndroidBitmap implements Bitmap {
    private final android.graphics.Bitmap bitmap;

    private AndroidBitmap(android.graphics.Bitmap bitmap) {
      // BitmapFactory.decodeStream returns null when it cannot decode the stream, so rejecting
      // null here makes an undecodable image fail inside loadBitmap with a NullPointerException.
      if (bitmap == null) {
        throw new NullPointerException();
      }
      this.bitmap = bitmap;
    }

    @Override
    public void recycle() {
      bitmap.recycle();
    }

    @Override
    public int getWidth() {
      return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
      return bitmap.getHeight();
    }
  }

  @Override
  public Bitmap loadBitmap(File file) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // Turning off inScaled keeps the decoded size equal to the file's pixel size instead of
    // scaling it for screen density.
    options.inScaled = false;
    // try-with-resources closes the stream after decoding, also when decoding fails.
    try (InputStream inputStream = file.openForRead()) {
      return new AndroidBitmap(BitmapFactory.decodeStream(inputStream, null, options));
    } catch (IOException e) {
      // An IOException from opening or reading is rethrown unchecked, with the file's URI in the
      // message.
      throw new RuntimeException("Ошибка загрузки текстуры " + file.getURI(), e);
    }
  }

  @Override
  public void checkLastError() {
    // glGetError returns one recorded error flag and clears it. Calling this right after each GL
    // call ties the error to that call, though an error left by a GL call made outside this class
    // would also be reported here.
    int errorCode = GLES20.glGetError();
    if (errorCode != GLES20.GL_NO_ERROR) {
      // For example, GL_INVALID_ENUM (1280) is reported as 0x500.
      throw new RuntimeException("GL ERROR code = 0x" + Integer.toHexString(errorCode));
    }
  }

  @Override
  public void glClearColor(float red, float green, float blue, float alpha) {
    GLES20.glClearColor(red, green, blue, alpha);
    checkLastError();
  }

  @Override
  public void glClear(int mask) {
    GLES20.glClear(mask);
    checkLastError();
  }

  @Override
  public void glEnable(int cap) {
    GLES20.glEnable(cap);
    checkLastError();
  }

  @Override
  public void glDisable(int cap) {
    GLES20.glDisable(cap);
    checkLastError();
  }

  @Override
  public void glHint(int target, int mode) {
    GLES20.glHint(target, mode);
    checkLastError();
  }

  @Override
  public void glBlendFunc(int sfactor, int dfactor) {
    GLES20.glBlendFunc(sfactor, dfactor);
    checkLastError();
  }

  @Override
  public void glGetIntegerv(int pname, int[] params, int offset) {
    GLES20.glGetIntegerv(pname, params, offset);
    checkLastError();
  }

  @Override
  public void glViewport(int x, int y, int width, int height) {
    GLES20.glViewport(x, y, width, height);
    checkLastError();
  }

  @Override
  public void glScissor(int x, int y, int width, int height) {
    GLES20.glScissor(x, y, width, height);
    checkLastError();
  }

  @Override
  public void glActiveTexture(int texture) {
    GLES20.glActiveTexture(texture);
    checkLastError();
  }

  @Override
  public void glBindTexture(int target, int texture) {
    GLES20.glBindTexture(target, texture);
    checkLastError();
  }

  @Override
  public void glDeleteTextures(int n, int[] names, int offset) {
    GLES20.glDeleteTextures(n, names, offset);
    checkLastError();
  }

  @Override
  public void texImage2D(int target, int level, Bitmap source, int border) {
    // The cast requires source to have come from loadBitmap; any other Bitmap implementation
    // throws ClassCastException. GLUtils uploads the bitmap's pixels to the texture bound to
    // target.
    GLUtils.texImage2D(target, level, ((AndroidBitmap) source).bitmap, border);
    checkLastError();
  }

  @Override
  public void glGenTextures(int n, int[] textures, int offset) {
    GLES20.glGenTextures(n, textures, offset);
    checkLastError();
  }

  @Override
  public void glPixelStoreI(int pname, int param) {
    GLES20.glPixelStorei(pname, param);
    checkLastError();
  }

  @Override
  public void glTexParameterF(int target, int pname, float param) {
    GLES20.glTexParameterf(target, pname, param);
    checkLastError();
  }

  @Override
  public void glTexParameterI(int target, int pname, int param) {
    GLES20.glTexParameteri(target, pname, param);
    checkLastError();
  }

  @Override
  public void glGenerateMipmap(int target) {
    GLES20.glGenerateMipmap(target);
    checkLastError();
  }

  @Override
  public int glCreateShader(int type) {
    int shader = GLES20.glCreateShader(type);
    checkLastError();
    // GL returns 0 when it cannot create the object, so a zero handle becomes an exception instead
    // of being returned.
    if (shader == 0) {
      throw new RuntimeException("ERROR in glCreateShader, result == 0");
    }
    return shader;
  }

  @Override
  public void glShaderSource(int shader, String code) {
    GLES20.glShaderSource(shader, code);
    checkLastError();
  }

  @Override
  public void glGetShaderIv(int shader, int pname, int[] params, int offset) {
    GLES20.glGetShaderiv(shader, pname, params, offset);
    checkLastError();
  }

  @Override
  public String glGetShaderInfoLog(int shader) {
    String infoLog = GLES20.glGetShaderInfoLog(shader);
    checkLastError();
    return infoLog;
  }

  @Override
  public void glDeleteShader(int shader) {
    GLES20.glDeleteShader(shader);
    checkLastError();
  }

  @Override
  public void glCompileShader(int handle) {
    GLES20.glCompileShader(handle);
    checkLastError();
    // A failed compile does not set glGetError, so success is judged by GL_COMPILE_STATUS, where 0
    // means failure.
    glGetShaderIv(handle, GLES20.GL_COMPILE_STATUS, singleInt, 0);
    if (singleInt[0] == 0) {
      String log = glGetShaderInfoLog(handle);
      // The shader is deleted before throwing, so the caller must not use or delete the handle
      // again after this exception. The message is the compiler's log.
      glDeleteShader(handle);
      throw new RuntimeException(log);
    }
  }

  @Override
  public int glCreateProgram() {
    int program = GLES20.glCreateProgram();
    checkLastError();
    if (program == 0) {
      throw new RuntimeException("ERROR in glCreateProgram, result == 0");
    }
    return program;
  }

  @Override
  public void glAttachShader(int program, int shader) {
    GLES20.glAttachShader(program, shader);
    checkLastError();
  }

  @Override
  public void glLinkProgram(int program) {
    GLES20.glLinkProgram(program);
    checkLastError();
    // Link failure likewise shows only in GL_LINK_STATUS. On failure the program is deleted and
    // its log goes into the message, so the handle is invalid once this throws.
    glGetProgramIv(program, GLES20.GL_LINK_STATUS, singleInt, 0);
    if (singleInt[0] == 0) {
      String log = glGetProgramInfoLog(program);
      glDeleteProgram(program);
      throw new RuntimeException("ERROR in glLinkProgram, linkStatus == 0, log = " + log);
    }
  }

  @Override
  public String glGetProgramInfoLog(int program) {
    String infoLog = GLES20.glGetProgramInfoLog(program);
    checkLastError();
    return infoLog;
  }

  @Override
  public void glGetProgramIv(int program, int pname, int[] params, int offset) {
    GLES20.glGetProgramiv(program, pname, params, offset);
    checkLastError();
  }

  @Override
  public void glDeleteProgram(int program) {
    GLES20.glDeleteProgram(program);
    checkLastError();
  }

  @Override
  public void glReleaseShaderCompiler() {
    GLES20.glReleaseShaderCompiler();
    checkLastError();
  }

  @Override
  public void glUseProgram(int program) {
    GLES20.glUseProgram(program);
    checkLastError();
  }

  @Override
  public int glGetUniformLocation(int program, String name) {
    int location = GLES20.glGetUniformLocation(program, name);
    checkLastError();
    // GL gives -1 for a name that is not an active uniform in the linked program, including one
    // the compiler removed as unused, so such a name throws here.
    if (location == -1) {
      throw new RuntimeException("result == -1, name = " + name);
    }
    return location;
  }

  @Override
  public int glGetAttributeLocation(int program, String name) {
    int handle = GLES20.glGetAttribLocation(program, name);
    checkLastError();
    // The same rule holds for attributes: -1 means there is no active attribute with this name.
    if (handle == -1) {
      throw new RuntimeException("result == -1, name = " + name);
    }
    return handle;
  }

  @Override
  public void glUniform1i(int location, int x) {
    GLES20.glUniform1i(location, x);
    checkLastError();
  }

  @Override
  public void glUniform1f(int location, float x) {
    GLES20.glUniform1f(location, x);
    checkLastError();
  }

  @Override
  public void glUniform2f(int location, float x, float y) {
    GLES20.glUniform2f(location, x, y);
    checkLastError();
  }

  @Override
  public void glUniform3f(int location, float x, float y, float z) {
    GLES20.glUniform3f(location, x, y, z);
    checkLastError();
  }

  @Override
  public void glUniform4f(int location, float x, float y, float z, float w) {
    GLES20.glUniform4f(location, x, y, z, w);
    checkLastError();
  }

  @Override
  public void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
    GLES20.glUniformMatrix4fv(location, count, transpose, value, offset);
    checkLastError();
  }

  @Override
  public void glDisableVertexAttributeArray(int handle) {
    GLES20.glDisableVertexAttribArray(handle);
    checkLastError();
  }

  @Override
  public void glEnableVertexAttributeArray(int handle) {
    GLES20.glEnableVertexAttribArray(handle);
    checkLastError();
  }

  @Override
  public void glVertexAttribute3f(int index, float x, float y, float z) {
    GLES20.glVertexAttrib3f(index, x, y, z);
    checkLastError();
  }

  @Override
  public void glDrawArrays(int mode, int first, int count) {
    GLES20.glDrawArrays(mode, first, count);
    checkLastError();
  }

  @Override
  public void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer ptr) {
    // This overload takes vertex data from client memory in ptr. The int overload below instead
    // reads at a byte offset into the buffer bound to GL_ARRAY_BUFFER.
    GLES20.glVertexAttribPointer(index, size, type, normalized, stride, ptr);
    checkLastError();
  }

  @Override
  public void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, int offset) {
    GLES20.glVertexAttribPointer(index, size, type, normalized, stride, offset);
    checkLastError();
  }

  @Override
  public void glGenBuffers(int n, int[] buffers, int offset) {
    GLES20.glGenBuffers(n, buffers, offset);
    checkLastError();
    // Only the n slots starting at offset are checked; for n 2 and offset 1 these are buffers[1]
    // and buffers[2]. Zero is never a generated buffer name, so any value at or below 0 counts as
    // failure.
    for (int i = 0; i < n; 	i++) {
      if (buffers[offset + i] <= 0) {
        throw new RuntimeException("ERROR in glGenBuffers, result <= 0");
      }
    }
  }

  @Override
  public void glBindBuffer(int target, int buffer) {
    GLES20.glBindBuffer(target, buffer);
    checkLastError();
  }

  @Override
  public void glBufferData(int target, int size, Buffer data, int usage) {
    GLES20.glBufferData(target, size, data, usage);
    checkLastError();
  }

  @Override
  public void glBufferSubData(int target, int offset, int size, Buffer data) {
    GLES20.glBufferSubData(target, offset, size, data);
    checkLastError();
  }

  @Override
  public void glDeleteBuffers(int n, int[] buffers, int offset) {
    GLES20.glDeleteBuffers(n, buffers, offset);
    checkLastError();
  }

  @Override
  public void glDrawElements(int mode, int vertexCount, int type, int indicesOffset) {
    // Indices are read at a byte offset in the bound GL_ELEMENT_ARRAY_BUFFER. The overload below
    // takes them from a client-side ShortBuffer instead.
    GLES20.glDrawElements(mode, vertexCount, type, indicesOffset);
    checkLastError();
  }

  @Override
  public void glDrawElements(int mode, int vertexCount, int type, ShortBuffer indicesData) {
    GLES20.glDrawElements(mode, vertexCount, type, indicesData);
    checkLastError();
  }

}
