/*
 * Answers queries by listing the folder's audio files as rows of an in-memory cursor.
 */
package com.prinetra.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

/**
 * Stand-in for the device's media library (MediaStore's audio provider, which Robolectric lacks):
 * every audio file of one music folder, by extension, for both the external and the internal
 * audio URIs, with the asked columns among _data (absolute path), _display_name and is_music.
 */
public class MusicLibrary extends ContentProvider {
    private static final String[] AUDIO = {"wav", "mp3", "ogg", "flac", "m4a", "aac"};

    private final File folder;

    public MusicLibrary(File folder) {
        this.folder = folder;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri, selection, its arguments and sort order are all ignored and rows come in
        // file-name order, unlike the real MediaStore provider, which filters and sorts by them.
        final MatrixCursor cursor = new MatrixCursor(projection);
        final File[] files = folder.listFiles();
        if (files == null) return cursor;
        Arrays.sort(files);
        for (File file : files) {
            final String name = file.getName();
            final String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            if (!file.isFile() || !Arrays.asList(AUDIO).contains(ext)) continue;
            final Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case MediaStore.MediaColumns.DATA: row[i] = file.getAbsolutePath(); break;
                    case MediaStore.MediaColumns.DISPLAY_NAME: row[i] = name; break;
                    case MediaStore.Audio.AudioColumns.IS_MUSIC: row[i] = 1; break;
                    default: row[i] = null;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
