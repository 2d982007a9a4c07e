/*
 * Entry points for an open-file dialog that takes a message code and for a rating dialog.
 */
package com.prinetra.drum_kit;

public interface DrumsDialogs {
    void startOpenFileDialog(int msgCode);

    boolean startRatingDialog();
}
