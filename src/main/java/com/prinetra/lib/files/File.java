/*
 * Describes a file or directory that is named by a URI and by absolute and relative paths. The
 * four name getters are abstract. Most other operations default to throwing RuntimeException, so
 * an implementation overrides only what its storage supports. The exceptions are readAsString,
 * which builds on openForRead, and the two check methods, which default to doing nothing.
 */
package com.prinetra.lib.files;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public interface File {

    /**
     * Pairs a FileDescriptor with a start offset and a length; close is redeclared without the
     * checked Exception of AutoCloseable.
     */
    interface FD extends AutoCloseable {
        FileDescriptor getFileDescriptor();
        long getStartOffset();
        long getLength();
        @Override
        void close();
    }

    default FD getFD() {
        throw new RuntimeException("This file does't support current operation.");
    }

    default boolean exists() {
        throw new RuntimeException("This file does't support current operation.");
    }

    default boolean isDirectory() {
        throw new RuntimeException("This file does't support current operation.");
    }

    default String[] list() throws IOException {
        throw new RuntimeException("This file does't support current operation.");
    }

    default boolean mkdirs() {
        throw new RuntimeException("This file does't support current operation.");
    }

    String getURI();

    String getFileName();

    String getAbsolutePath();

    String getRelativePath();

    default File createFile(String fileName) {
        throw new RuntimeException("This file does't support current operation.");
    }

    default InputStream openForRead() throws IOException {
        throw new RuntimeException("This file does't support current operation.");
    }

    default OutputStream openForWrite() throws IOException {
        throw new RuntimeException("This file does't support current operation.");
    }

    default void delete() throws IOException {
        throw new RuntimeException("This file does't support current operation.");
    }

    /**
     * Reads the whole stream as UTF-8 line by line and appends '\n' after every line, so "a\r\nb"
     * becomes "a\nb\n" and an empty file gives an empty string.
     */
    default String readAsString() throws IOException {
        final BufferedReader reader = new BufferedReader(new InputStreamReader(openForRead(), "UTF8"));
        final String result;
        try {
            final StringBuilder str = new StringBuilder();
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                str.append(line).append('\n');
            }
            result = str.toString();
        } catch (Throwable t) {
            try {
                reader.close();
            } catch (Throwable ignored) {
            }
            throw t;
        }
        reader.close();
        return result;
    }

    /**
     * Without an override this does nothing, so reading is treated as possible; the same holds for
     * writing below.
     */
    default void checkReadPossibility() throws StorageNotAvailableException, PermissionDeniedException {

    }

    default void checkWritePossibility() throws StorageNotAvailableException, PermissionDeniedException {

    }
}
