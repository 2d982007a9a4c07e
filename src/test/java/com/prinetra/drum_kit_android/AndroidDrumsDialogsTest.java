/*
 * Checks the rating-dialog schedule of AndroidDrumsDialogs in a Robolectric app: startRatingDialog
 * answers true on the tenth and twentieth calls and false on the others, and once the stored count
 * is negative it stays false.
 */
package com.prinetra.drum_kit_android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.prinetra.drum_kit_second_free.MainActivity;
import com.prinetra.engine.core.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidDrumsDialogsTest {

    @Test
    public void everyTenthCallShowsUntilTheCountIsNegative() {
        // The activity is set up before the engine factory is used, and its shared preferences are
        // the ones changed below.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final AndroidDrumsDialogs dialogs = new AndroidDrumsDialogs(Engine.getFactory().getSystem());
        for (int round = 0; round < 2; round++) {
            for (int i = 1; i < 10; i++) assertFalse(dialogs.startRatingDialog());
            assertTrue(dialogs.startRatingDialog());
        }
        // commit writes -1 at once, so the next call already sees it; two more rounds of ten calls
        // then all give false.
        activity.getSharedPreferences(AndroidDrumsDialogs.PREF_SETTINGS, Context.MODE_PRIVATE).edit()
                .putInt(AndroidDrumsDialogs.KEY_RATING_COUNT, -1).commit();
        for (int i = 0; i < 20; i++) assertFalse(dialogs.startRatingDialog());
    }
}
