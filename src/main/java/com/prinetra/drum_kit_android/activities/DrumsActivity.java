/*
 * Main GL activity that receives the file picker's answer and passes it to the GL side. The picker
 * is launched under ACTIVITY_OPEN_FILE and returns one of three result codes naming the kind of
 * file chosen, with the file's uri and display name as extras. Each accepted result becomes a
 * UsersEventCodes event posted through SimpleMain.postToGL.
 */
package com.prinetra.drum_kit_android.activities;

import android.app.Activity;
import android.content.Intent;

import com.prinetra.android.engine.implementation.AndroidGLActivity;
import com.prinetra.drum_kit.screens.UsersEventCodes;
import com.prinetra.lib.simple.SimpleMain;

public class DrumsActivity extends AndroidGLActivity {

    /**
     * The only request code handled below; AndroidDrumsDialogs launches the picker with it.
     */
    public static final int ACTIVITY_OPEN_FILE = 0;

    /**
     * Result codes the picker sets to say which list the file came from; each maps to its own GL
     * event.
     */
    public static final int RESULT_OPEN_ROOT_AUDIO = 1;
    public static final int RESULT_OPEN_SAVED_MIDI = 2;
    public static final int RESULT_OPEN_ASSET_MIDI = 3;

    /**
     * Intent extra keys under which the picker returns the chosen file.
     */
    public static final String EXTRA_URI = "URI";
    public static final String EXTRA_DISPLAY_NAME = "DISPLAY_NAME";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker posts nothing, and data may be null.
        if (resultCode == Activity.RESULT_CANCELED) return;
        switch (requestCode) {
            case ACTIVITY_OPEN_FILE: {
                String uri = data.getStringExtra(EXTRA_URI);
                // Both extras are required for an accepted result, so a missing one fails here
                // instead of posting nulls to the GL thread.
                if (uri == null) throw new NullPointerException("uri == null");
                String displayName = data.getStringExtra(EXTRA_DISPLAY_NAME);
                if (displayName == null) throw new NullPointerException("displayName == null");
                switch (resultCode) {
                    case RESULT_OPEN_ROOT_AUDIO: {
                        SimpleMain.postToGL(UsersEventCodes.ON_ACTIVITY_OPEN_ROOT_AUDIO_ACCEPT, uri, displayName);
                        break;
                    }
                    case RESULT_OPEN_SAVED_MIDI: {
                        SimpleMain.postToGL(UsersEventCodes.ON_ACTIVITY_OPEN_SAVED_MIDI_ACCEPT, uri, displayName);
                        break;
                    }
                    case RESULT_OPEN_ASSET_MIDI: {
                        SimpleMain.postToGL(UsersEventCodes.ON_ACTIVITY_OPEN_ASSET_MIDI_ACCEPT, uri, displayName);
                        break;
                    }
                    default: {
                        // Any other code, including Activity.RESULT_OK (-1), is rejected, since
                        // the picker is expected to answer only with the three codes above.
                        throw new RuntimeException("Unknown resultCode = " + resultCode);
                    }
                }
                break;
            }
            default: {
                throw new RuntimeException();
            }
        }
    }

}
