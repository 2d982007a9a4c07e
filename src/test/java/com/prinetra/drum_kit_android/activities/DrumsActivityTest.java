/*
 * Sends open-file results to MainActivity.onActivityResult and records what reaches SimpleMain's
 * GL message stream as "code string1 string2". Each picker result code turns into its own message
 * code carrying the URI and the display name. A cancelled result sends nothing, and a result
 * without a display name throws.
 */
package com.prinetra.drum_kit_android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Intent;

import com.prinetra.drum_kit_second_free.MainActivity;
import com.prinetra.lib.simple.SimpleMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DrumsActivityTest {

    @Test
    public void eachPickerResultBecomesItsMessage() throws InterruptedException {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A latch counted down from the GL event queue lets the test wait, for at most five
        // seconds, until that queue has reached it; the result of await is not checked.
        final CountDownLatch resumed = new CountDownLatch(1);
        activity.queueGLEvent(resumed::countDown);
        resumed.await(5, TimeUnit.SECONDS);
        // The surface is sized and one frame is drawn before subscribing, so the recorded list
        // holds only the results sent below.
        activity.onSurfaceChanged(null, 640, 360);
        activity.onDrawFrame(null);
        final List<String> messages = new ArrayList<>();
        SimpleMain.getInstance().getGlMsgStream().subscribe(msg -> messages.add(msg.code + " " + msg.string1 + " " + msg.string2));

        final Intent file = new Intent().putExtra(DrumsActivity.EXTRA_URI, "asset:a.mid").putExtra(DrumsActivity.EXTRA_DISPLAY_NAME, "a.mid");
        // Result code 0 with a null intent sends no message, so four calls give three entries.
        activity.onActivityResult(DrumsActivity.ACTIVITY_OPEN_FILE, 0, null);
        activity.onActivityResult(DrumsActivity.ACTIVITY_OPEN_FILE, DrumsActivity.RESULT_OPEN_SAVED_MIDI, file);
        activity.onActivityResult(DrumsActivity.ACTIVITY_OPEN_FILE, DrumsActivity.RESULT_OPEN_ASSET_MIDI, file);
        activity.onActivityResult(DrumsActivity.ACTIVITY_OPEN_FILE, DrumsActivity.RESULT_OPEN_ROOT_AUDIO, file);
        activity.onDrawFrame(null);
        // The expected list maps RESULT_OPEN_SAVED_MIDI to 1001, RESULT_OPEN_ASSET_MIDI to 1003
        // and RESULT_OPEN_ROOT_AUDIO to 1002, in the order the results were sent.
        assertEquals(List.of("1001 asset:a.mid a.mid", "1003 asset:a.mid a.mid", "1002 asset:a.mid a.mid"), messages);

        // The URI alone is not enough: without EXTRA_DISPLAY_NAME the saved-MIDI result throws
        // NullPointerException.
        assertThrows(NullPointerException.class, () -> activity.onActivityResult(DrumsActivity.ACTIVITY_OPEN_FILE,
                DrumsActivity.RESULT_OPEN_SAVED_MIDI, new Intent().putExtra(DrumsActivity.EXTRA_URI, "asset:a.mid")));
    }
}
