/*
 * Callback for a tapped file row, given its uri and display name.
 */
package com.prinetra.drum_kit_android.activities.files;

public interface FileOnClickListener {

    void onClickFile(String uri, String displayName);

}
