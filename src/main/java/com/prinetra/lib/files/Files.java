/*
 * Entry point for storage access. The string constants name the storage prefixes used in URIs, and
 * the two separators define the URI syntax. The methods create files by path and return the
 * standard directories; the two external app directories can throw StorageNotAvailableException.
 */
package com.prinetra.lib.files;

public interface Files {
    // <storageId>:<relativePath>

    String ROOT = "root";
    String CACHE = "cache";
    String EXTCACHE = "extcache";
    String EXTFILES = "extfiles";
    String EXTERNAL = "external";
    String INTERNAL = "internal";
    String STRING = "string";
    String ASSET = "asset";

    String PREFIX_SEPARATOR = ":";
    String PATH_SEPARATOR = "/";

    int getResIdentifier(String name, String defType);

    File createFile(String path);

    File getInternalCacheDir();
    File getExternalFilesDir() throws StorageNotAvailableException;

    File getExternalCacheDir() throws StorageNotAvailableException;
    File getInternalFilesDir();
    File getExternalStorageDir();
}
