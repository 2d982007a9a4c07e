/*
 * Receives a tapped file together with the index of its page.
 */
package com.prinetra.drum_kit_android.activities.files;

public interface PageListFilesListener {

    void onClickFile(int pageIndex, String uri, String displayName);

}
