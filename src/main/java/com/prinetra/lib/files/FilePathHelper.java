/*
 * Static string helpers for URIs of the form prefix:path and for '/'-separated paths. They split a
 * URI at its first ':', normalize slashes, join and rebuild paths, and take out the parent, file
 * name and extension. None of them touch storage.
 */
package com.prinetra.lib.files;

public interface FilePathHelper {
    /**
     * Returns the text before the first ':', so "asset:a:b" gives "asset"; a URI without ':'
     * throws IllegalArgumentException, as getPath does too.
     */
    static String getPrefix(String uri) {
        final int index = uri.indexOf(Files.PREFIX_SEPARATOR);
        if (index == -1) {
            throw new IllegalArgumentException("Prefix not found: '" + uri + "'");
        }
        return uri.substring(0, index);
    }

    static String getPath(String uri) {
        final int index = uri.indexOf(Files.PREFIX_SEPARATOR);
        if (index == -1) {
            throw new IllegalArgumentException("Prefix not found: '" + uri + "'");
        }
        final String path = uri.substring(index + 1);
        return FilePathHelper.normalize(path);
    }

    /**
     * Turns backslashes into '/' and strips every leading and trailing '/', so "\a\b\" becomes
     * "a/b" and "///" becomes an empty string.
     */
    static String normalize(String path) {
        String res = path.replace('\\', '/');
        while (res.startsWith(Files.PATH_SEPARATOR)) {
            res = res.substring(1);
        }
        while (res.endsWith(Files.PATH_SEPARATOR)) {
            res = res.substring(0, res.length() - 1);
        }
        return res;
    }

    /**
     * Normalizes both parts and adds a '/' only when both are non-empty: ("a/", "/b") gives "a/b"
     * and ("", "b") gives "b".
     */
    static String connectPaths(String parent, String child) {
        parent = normalize(parent);
        child = normalize(child);
        return (parent.length() == 0 || child.length() == 0) ? parent + child : parent + Files.PATH_SEPARATOR + child;
    }

    static String getURI(String prefix, String path) {
        return prefix + Files.PREFIX_SEPARATOR + normalize(path);
    }

    /**
     * Cuts at the last '/': "a/b/c" gives "a/b", and "c" gives an empty string.
     */
    static String getParentPath(String path) {
        final int index = path.lastIndexOf(Files.PATH_SEPARATOR);
        if (index == -1) {
            return "";
        } else {
            return path.substring(0, index);
        }
    }

    static String getFileName(String path) {
        final int index = path.lastIndexOf(Files.PATH_SEPARATOR);
        if (index == -1) {
            return path;
        } else {
            return path.substring(index + 1);
        }
    }

    /**
     * Uses the last '.', so "a.tar.gz" gives "gz" here and "a.tar" from
     * getFileNameWithoutExtension; a name with no '.' gives an empty extension.
     */
    static String getExtension(String fileName) {
        final int index = fileName.lastIndexOf('.');
        if (index == -1) {
            return "";
        } else {
            return fileName.substring(index + 1);
        }
    }

    static String getFileNameWithoutExtension(String fileName) {
        final int index = fileName.lastIndexOf('.');
        if (index == -1) {
            return fileName;
        } else {
            return fileName.substring(0, index);
        }
    }
}
