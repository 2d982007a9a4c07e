package com.prinetra.drum_kit_android.activities.files;

/**
 * One row of a files page: the file's uri and the name shown for it.
 */
public class DataItemFile {

    private final String uri;
    private final String displayName;

    public DataItemFile(String uri, String displayName) {
        this.uri = uri;
        this.displayName = displayName;
    }

    public String getUri() {
        return uri;
    }

    public String getDisplayName() {
        return displayName;
    }

}
