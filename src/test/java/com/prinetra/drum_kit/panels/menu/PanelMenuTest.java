/*
 * Presses the menu strip's record, play and stop buttons with a listener that logs each call and
 * answers start with the starts field. It checks that record and play exclude each other, and that
 * play unchecks when start fails.
 */
package com.prinetra.drum_kit.panels.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prinetra.drum_kit.MetalAtlas;
import com.prinetra.lib.math.floats.Rect2f;
import com.prinetra.lib.ui.buttons.TwoFrameButton;
import com.prinetra.lib.ui.buttons.glue.GlueTwoFrameButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PanelMenuTest {
    /**
     * Indices into the menu's private buttons array.
     */
    private static final int RECORD = 0, PLAY = 1, STOP = 2;
    private final List<String> calls = new ArrayList<>();
    /**
     * What onMainMenuStart returns; false until the test sets it.
     */
    private boolean starts;

    @Test
    public void recordAndPlayExcludeEachOtherAndAFailedStartUnchecksPlay() {
        final PanelMenu menu = new PanelMenu(new MainMenuListener() {
            public void onMainMenuRecord() {
                calls.add("record");
            }

            public boolean onMainMenuStart() {
                calls.add("start");
                return starts;
            }

            public void onMainMenuStop() {
                calls.add("stop");
            }

            public void onMainMenuRepeatChanged(boolean checked) {
            }

            public void onMainMenuLoad() {
            }

            public void onMainMenuMoveChanged(boolean checked) {
            }

            public void onMainMenuMixer() {
            }
        }, MetalAtlas.load());
        final Rect2f world = new Rect2f();
        world.setSize(2f, 1.125f);
        world.getCenter().set(1f, 0.5625f);
        // Resizing places the buttons, so press() has centres to touch.
        menu.resize(world);
        final TwoFrameButton[] buttons = ReflectionHelpers.getField(menu, "buttons");

        // Start returns false, so play is left unchecked.
        press(buttons[PLAY]);
        assertFalse(((GlueTwoFrameButton) buttons[PLAY]).isChecked());
        press(buttons[RECORD]);
        // While recording, play neither calls start nor checks.
        press(buttons[PLAY]);
        assertFalse(((GlueTwoFrameButton) buttons[PLAY]).isChecked());
        press(buttons[STOP]);
        starts = true;
        press(buttons[PLAY]);
        // While playing, record neither calls the listener nor checks.
        press(buttons[RECORD]);
        assertTrue(((GlueTwoFrameButton) buttons[PLAY]).isChecked());
        assertFalse(((GlueTwoFrameButton) buttons[RECORD]).isChecked());
        // Only the two starts, the record and the stop reached the listener.
        assertEquals(List.of("start", "record", "stop", "start"), calls);
    }

    /**
     * A down then an up on the centre with pointer 0 makes a full tap.
     */
    private static void press(TwoFrameButton button) {
        button.touchDown(button.getCenter(), 0);
        button.touchUp(button.getCenter(), 0);
    }
}
