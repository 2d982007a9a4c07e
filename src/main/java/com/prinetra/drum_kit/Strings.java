/*
 * Loads every user-facing text once, in the static initializer, by reading "string:<key>" files
 * through the Files of the running SimpleMain engine factory. DrumMain and other callers
 * concatenate these constants into toast and dialog text. The first access to any field triggers
 * the whole load, so SimpleMain.getInstance() must already return an instance whose engine factory
 * is set up. If any single read fails, none of the constants becomes usable.
 */
package com.prinetra.drum_kit;

import com.prinetra.lib.files.Files;
import com.prinetra.lib.simple.SimpleMain;

import java.io.IOException;

public class Strings
{
    public final static String DELETE;
    public final static String CAN_NOT_DELETE_FILE;
    public final static String DELETED;
    public final static String RENAME;
    public final static String RENAME_CAPTION;
    public final static String ALREADY_EXISTS;
    public final static String OPEN;
    public final static String NO;
    public final static String CANCEL;
    public final static String OPEN_FILE_QUEST;
    public final static String DELETE_FILE_QUEST;
    public final static String INTERNAL;
    public final static String EXTERNAL;
    public final static String SAVED_MIDI;
    public final static String ASSET_MIDI;
    public final static String FILE;
    public final static String SAVED_TO_LOCAL;
    public final static String RECORD;
    public final static String PRESS_TWICE;
    public final static String RECORD_INCOMPATIBLE;
    public final static String LOADED;
    public final static String CANT_OPEN_FILE;
    public final static String ERROR;
    public final static String RATE_OUR_APPLICATION;
    public final static String ASK_LATER;
    public final static String RATE_NOW;
    public final static String NEVER_ASK_AGAIN;

    static {
        // Resolved during class initialisation, so this line fails if no SimpleMain instance or
        // engine factory exists yet.
        final Files files = SimpleMain.getInstance().getEngineFactory().getFiles();
        // Each final field is assigned exactly once inside this try. Because the catch rethrows,
        // the compiler's definite-assignment rules for the static finals still hold.
        try {
            DELETE = files.createFile("string:delete").readAsString();
            CAN_NOT_DELETE_FILE = files.createFile("string:can_not_delete_file").readAsString();
            DELETED = files.createFile("string:deleted").readAsString();
            RENAME = files.createFile("string:rename").readAsString();
            RENAME_CAPTION = files.createFile("string:rename_caption").readAsString();
            ALREADY_EXISTS = files.createFile("string:already_exists").readAsString();
            OPEN = files.createFile("string:open").readAsString();
            NO = files.createFile("string:no").readAsString();
            CANCEL = files.createFile("string:cancel").readAsString();
            OPEN_FILE_QUEST = files.createFile("string:open_file_quest").readAsString();
            DELETE_FILE_QUEST = files.createFile("string:delete_file_quest").readAsString();
            INTERNAL = files.createFile("string:internal").readAsString();
            EXTERNAL = files.createFile("string:external").readAsString();
            // Some field names differ from their keys: SAVED_MIDI reads "tracks", ASSET_MIDI reads
            // "rhythm_patterns", SAVED_TO_LOCAL reads "saved_to" and RECORD reads "record_".
            SAVED_MIDI = files.createFile("string:tracks").readAsString();
            ASSET_MIDI = files.createFile("string:rhythm_patterns").readAsString();
            FILE = files.createFile("string:file").readAsString();
            SAVED_TO_LOCAL = files.createFile("string:saved_to").readAsString();
            RECORD = files.createFile("string:record_").readAsString();
            PRESS_TWICE = files.createFile("string:press_twice").readAsString();
            RECORD_INCOMPATIBLE = files.createFile("string:record_incompatible").readAsString();
            LOADED = files.createFile("string:loaded").readAsString();
            CANT_OPEN_FILE = files.createFile("string:cant_open_file").readAsString();
            ERROR = files.createFile("string:error").readAsString();
            RATE_OUR_APPLICATION = files.createFile("string:rate_our_application").readAsString();
            ASK_LATER = files.createFile("string:ask_later").readAsString();
            RATE_NOW = files.createFile("string:rate_now").readAsString();
            NEVER_ASK_AGAIN = files.createFile("string:never_ask_again").readAsString();
        } catch (IOException e) {
            // A failed read surfaces as ExceptionInInitializerError on first use of the class, and
            // later accesses then fail with NoClassDefFoundError.
            throw new RuntimeException(e);
        }
    }
}
