/*
 * Builds the metal kit's DrumMidiController on a given display and checks pad places and sizes,
 * the notes a tap sends, the scale kick of an animation, and what saved files change. controller()
 * makes a fresh controller after save() has written any files it should read. hit() taps one
 * pointer down and up and returns the first note-on as "pitch velocity". drum() finds a pad by
 * name in the controller's private list.
 */
package com.prinetra.drum_kit.midi.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import com.prinetra.drum_kit.exceptions.DrumNotFoundException;
import com.prinetra.drum_kit_second_free.drum_params.MetalMidiControllerParams;
import com.prinetra.drum_kit.MetalAtlas;
import com.prinetra.engine.core.Engine;
import com.prinetra.lib.collections.SimpleLst;
import com.prinetra.lib.files.Files;
import com.prinetra.lib.math.floats.Vector2f;
import com.prinetra.lib.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * On a 4:3 display: the large layout at 0.036 world units an inch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h360dp-land-mdpi")
public class DrumMidiControllerTest {
    /**
     * Note-ons the listener receives, stored as "pitch velocity" strings.
     */
    private final List<String> notes = new ArrayList<>();

    private DrumMidiController controller() {
        final Files files = Engine.getFactory().getFiles();
        final DrumMidiController controller = new DrumMidiController(new MetalMidiControllerParams(files), MetalAtlas.load(),
                new DrumMidiController.Listener() {
                    public void glMidiControllerSetPan(int pitch, float pan) {
                    }

                    public void uiMidiControllerNoteOn(int pitch, int velocity) {
                        notes.add(pitch + " " + velocity);
                    }

                    public void uiMidiControllerNoteOff(int pitch) {
                    }
                });
        // Runs the work the constructor posted to the main looper, so the controller is ready when
        // returned.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private String hit(DrumMidiController controller, float x, float y) {
        notes.clear();
        controller.UITouchDown(0, new Vector2f(x, y));
        controller.UITouchUp(0);
        // An empty string when the tap hit no pad.
        return notes.isEmpty() ? "" : notes.get(0);
    }

    private static Drum drum(DrumMidiController controller, String name) {
        // Read by reflection because the list is private; the search is linear, and a missing name
        // fails the test with that name.
        final SimpleLst<Drum> drums = ReflectionHelpers.getField(controller, "drums");
        for (int i = 0; i < drums.getLength(); i++) if (drums.get(i).getName().equals(name)) return drums.get(i);
        throw new AssertionError(name);
    }

    private static void save(String uri, String... lines) {
        final SimpleLst<String> lst = new SimpleLst<>();
        for (String line : lines) lst.add(line);
        // Written before controller() runs, because the controller reads these files when it is
        // built.
        FileUtils.writeOutputStreamAsLst(Engine.getFactory().getFiles().createFile(uri), lst);
    }

    @Test
    public void placesAndSizesPadsByTheScreenShapeAndKicksForThreeFrames() {
        final DrumMidiController controller = controller();
        // large.sav: sprite_Tom1Drum x=0.444 y=0.499, 8.07 inches across.
        final Drum tom = drum(controller, "sprite_Tom1Drum");
        assertEquals(0.444f, tom.getCenter().x, 0.001f);
        // 8.07 inches at 0.036 units an inch gives a height of 0.29052.
        assertEquals(8.07f * 0.036f, tom.getHeight(), 0.0001f);
        // A tap on its centre sends pitch 50 at velocity 76.
        assertEquals("50 76", hit(controller, 0.444f, 0.499f));

        // Four frames of 0.016 s each show the tom scaled to 0.95 for three frames and back to 1.0
        // on the fourth.
        controller.glRequestAnimation(50);
        final float[] scales = new float[4];
        for (int i = 0; i < 4; i++) {
            controller.update(0.016);
            scales[i] = tom.getScale();
        }
        assertEquals("[0.95, 0.95, 0.95, 1.0]", java.util.Arrays.toString(scales));
    }

    @Test
    @Config(qualifiers = "w576dp-h360dp-land-mdpi")
    public void aSixteenToTenScreenTakesTheMediumLayout() {
        final Drum tom = drum(controller(), "sprite_Tom1Drum");
        // 576x360 is 1.6 to 1: the medium layout places the tom at x = 0.462 and uses 0.035 units
        // an inch, so its height is 0.28245.
        assertEquals(0.462f, tom.getCenter().x, 0.001f);
        assertEquals(8.07f * 0.035f, tom.getHeight(), 0.0001f);
    }

    @Test
    public void restoresSavedPlacesAndVelocitiesAndTurnsThePedalToTheHiHat() {
        // Moves the snare to (1.5, 0.9) and the closed hi-hat to (0.3, 1.1); the mixer file gives
        // pitch 38 velocity 50.
        save("internal:screen_Metal_positions.sav", "Version=1", "sprite_Snare1Drum x=1.5 y=0.9", "sprite_HiHatClose1Drum x=0.3 y=1.1");
        save("internal:screen_Metal_mixer.sav", "Version=2", "pitch=38 velocity=50");
        final DrumMidiController controller = controller();
        // The snare answers at its saved place with the saved velocity; the second point, away
        // from it, does not give that note.
        assertEquals("38 50", hit(controller, 1.5f, 0.9f));
        assertNotEquals("38 50", hit(controller, 0.29f, 0.226f));

        final Drum pedal = drum(controller, "sprite_PedalHiHat1");
        // The pedal turns to face the moved hi-hat: its angle is the direction to the hi-hat plus
        // a quarter turn.
        final double toHiHat = Math.atan2(1.1 - pedal.getCenter().y, 0.3 - pedal.getCenter().x);
        assertEquals(toHiHat + Math.PI / 2, pedal.getAngle(), 0.001);

        // A name missing from the kit makes the build throw.
        save("internal:screen_Metal_positions.sav", "Version=1", "sprite_Gong x=1 y=1");
        assertThrows(DrumNotFoundException.class, this::controller);
    }
}
