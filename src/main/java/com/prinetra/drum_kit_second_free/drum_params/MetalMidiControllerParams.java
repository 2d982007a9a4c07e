/*
 * Supplies the metal kit's per-drum layout and MIDI sensor settings to DrumMidiControllerParams,
 * together with its asset folder, save file names and save versions. getDrumParams fills a
 * caller-supplied BaseDrumParams in place in three steps: a scale chosen by screen aspect ratio,
 * then caption and rotation defaults shared by every drum, then overrides picked by sprite name.
 * Each of the twenty known sprite names sets its own sensors, drum area and inch size. Any other
 * name, or an aspect ratio outside the three handled, throws RuntimeException.
 */
package com.prinetra.drum_kit_second_free.drum_params;

import com.prinetra.drum_kit.AspectRatio;
import com.prinetra.drum_kit.midi.controllers.BaseDrumParams;
import com.prinetra.drum_kit.midi.controllers.DrumMidiControllerParams;
import com.prinetra.drum_kit.midi.controllers.Sensor;
import com.prinetra.drum_kit.shapes.ShapeCircle;
import com.prinetra.drum_kit.shapes.ShapeRectangle;
import com.prinetra.lib.files.Files;
import com.prinetra.lib.midi.events.drums.EnhancedStandardDrumMap;

public class MetalMidiControllerParams extends DrumMidiControllerParams {
    public MetalMidiControllerParams(Files files) {
        super(files);
    }

    @Override
    protected void getDrumParams(AspectRatio aspectRatio, String name, BaseDrumParams drumParams) {
        // The longer the aspect ratio, the smaller the factor: 0.036 for NOT_LONG, 0.035 for
        // MEDIUM and 0.034 for LONG.
        switch (aspectRatio) {
            case NOT_LONG:
                drumParams.inchToWorld = 0.036f;
                break;
            case MEDIUM:
                drumParams.inchToWorld = 0.035f;
                break;
            case LONG:
                drumParams.inchToWorld = 0.034f;
                break;
            default:
                throw new RuntimeException();
        }

        // These defaults are written on every call before the name switch, and cases override only
        // what differs. So autoRotate false from a bass drum, or caption false from the pedal,
        // does not carry over if the same object is passed again for another drum.
        drumParams.autoRotate = true;
        drumParams.autoPan = true;
        drumParams.caption = true;
        drumParams.captionVerticalDelta = -0.6F;
        drumParams.captionHorizontalDelta = 0.0F;

        // Each case replaces the sensors array with a new one sized to that drum. Every Sensor
        // takes a drum map note, a per-drum number between 19 and 127, a hit shape and a display
        // label.
        switch (name) {
            case "sprite_HiHatOpen1Drum":
                drumParams.sensors = new Sensor[1];
                drumParams.sensors[0] = new Sensor(EnhancedStandardDrumMap.OPEN_HI_HAT, 51, new ShapeCircle(), "Hi-hat open");
                drumParams.drumArea = "area_cymbals1";
                drumParams.inch = 8.3F;
                drumParams.captionArea = "area_HiHatOpen1Caption";
                drumParams.captionInch = 1.75F;
                break;
            // The two splashes share area_cymbals1 and the caption area area_Splash1Caption. Only
            // inch and captionInch set them apart.
            case "sprite_Splash1Drum":
                drumParams.sensors = new Sensor[1];
                drumParams.sensors[0] = new Sensor(EnhancedStandardDrumMap.SPLASH_CYMBAL, 51, new ShapeCircle(), "Splash 1");
                drumParams.drumArea = "area_cymbals1";
                drumParams.inch = 6.33F;
                drumParams.captionArea = "area_Splash1Caption";
                drumParams.captionInch = 1.02F;
                break;
            case "sprite_Splash2Drum":
                drumParams.sensors = new Sensor[1];
                drumParams.sensors[0] = new Sensor(EnhancedStandardDrumMap.SPLASH_CYMBAL_2, 51, new ShapeCircle(), "Splash 2");
                drumParams.drumArea = "area_cymbals1";
                drumParams.inch = 7.74F;
                drumParams.captionArea = "area_Splash1Caption";
                drumParams.captionInch = 1.25F;
                break;
            case "sprite_Crash1Drum":
                // Two-zone cymbal: the bell sensor at index 0 uses ShapeCircle(0.15F, 0, 0), and
                // the edge sensor at index 1 uses the full default ShapeCircle(). Crash 2 and Ride
                // 1 follow the same pattern.
                drumParams.sensors = new Sensor[2];
                drumParams.sensors[0] = new Sensor(EnhancedStandardDrumMap.CRASH_BELL_1, 25, new ShapeCircle(0.15F, 0, 0), "Crash 1 bell");
                drumParams.sensors[1] = new Sensor(EnhancedStandardDrumMap.CRASH_CYMBAL_1, 25, new ShapeCircle(), "Crash 1 edge");
                drumParams.drumArea = "area_cymbals1";
                drumParams.inch = 11.54F;
                drumParams.captionArea = "area_crash1Caption";
                drumParams.captionInch = 1.51F;
                break;
            case "sprite_Crash2Drum":
                drumParams.sensors = new Sensor[2];
                // Unlike Crash 1, the bell and edge numbers differ here: 38 for the bell and 51
                // for the edge, where Crash 1 uses 25 for both.
                drumParams.sensors[0] = new Sensor(EnhancedStandardDrumMap.CRASH_BELL_2, 38, new ShapeCircle(0.15F, 0, 0), "Crash 2 bell");
                drumParams.sensors[1] = new Sensor(EnhancedStandardDrumMap.CRASH_CYMBAL_2, 51, new ShapeCircle(), "Crash 2 edge");
                drumParams.drumArea = "area_cymbals1";
                drumParams.inch = 12.1F;
                drumParams.captionArea = "area_crash1Caption";
                drumParams.captionInch = 1.58F;
                break;
            // Crash 1, 2 and 3 all use area_crash1Caption, and the size grows from 11.54 to 12.1
            // to 12.8 inches.
            case "sprite_Crash3Drum":
                drumParams.sensors = new Sensor[1];
                drumParams.sensors[0] = new Sensor(EnhancedStandardDrumMap.CRASH_CYMBAL_3, 25, new ShapeCircle(), "Crash 3");
                drumParams.drumArea = "area_cymbals1";
                drumParams.inch = 12.8F;
                drumParams.captionArea = "area_crash1Caption";
                drumParams.captionInch = 1.68F;
                break;
            // Both bass drums turn off autoRotate and set captionVerticalDelta to 0. They mirror
            // each other: left area with +0.03 horizontal caption shift here, right area with
            // -0.03 for Bass 2. Both use 14.6 inches and 127.
            case "sprite_Bass1Drum":
                drumParams.sensors = new Sensor[1];
                drumParams.sensors[0] = new Sensor(EnhancedStandardDrumMap.ACOUSTIC_BASS_DRUM, 127, new ShapeCircle(), "Bass 1");
                drumParams.autoRotate = false;
                drumParams.drumArea = "area_bass1Drum_left";
                drumParams.inch = 14.6F;
                drumParams.captionArea = "area_bass1Caption";
                drumParams.captionInch = 1.4F;
                drumParams.captionVerticalDelta = 0.0F;
                drumParams.captionHorizontalDelta = 0.03F;
                break;
            case "sprite_Bass2Drum":
                drumParams.sensors = new Sensor[1];
                drumParams.sensors[0] = new Sensor(EnhancedStandardDrumMap.BASS_DRUM_1, 127, new ShapeCircle(), "Bass 2");
                drumParams.autoRotate = false;
                drumParams.drumArea = "area_bass1Drum_right";
                drumParams.inch = 14.6F;
                drumParams.captionArea = "area_bass1Caption";
                drumParams.captionInch = 1.4F;
                drumParams.captionVerticalDelta = 0.0F;
                drumParams.captionHorizontalDelta = -0.03F;
                break;
            // China 1 and China 2 share area_China1Caption and differ in note, number and size
            // (9.57 versus 11.5 inches).
            case "sprite_China1Drum":
                drumParams.sensors = new Sensor[1];
                drumParams.sensors[0] = new Sensor(EnhancedStandardDrumMap.CHINESE_CYMBAL, 44, new ShapeCircle(), "China 1");
                drumParams.drumArea = "area_cymbals1";
                drumParams.inch = 9.57F;
                drumParams.captionArea = "area_China1Caption";
                drumParams.captionInch = 1.27F;
                break;

            case "sprite_China2Drum":
                drumParams.sensors = new Sensor[1];
                drumParams.sensors[0] = new Sensor(EnhancedStandardDrumMap.CHINESE_CYMBAL_2, 51, new ShapeCircle(), "China 2");
                drumParams.drumArea = "area_cymbals1";
                drumParams.inch = 11.5F;
                drumParams.captionArea = "area_China1Caption";
                drumParams.captionInch = 1.53F;
                break;

            // All five toms use 76, area_membran_drum1, area_tomCaption and a 0.05 horizontal
            // caption shift. inch grows from 8.07 for Tom 1 to 10.7 for Tom 5. captionInch stays
            // near 0.12 of inch: 0.98 / 8.07 ≈ 0.121 here and 1.3 / 10.7 ≈ 0.121 for Tom 5.
            case "sprite_Tom1Drum":
                drumParams.sensors = new Sensor[1];
                drumParams.sensors[0] = new Sensor(EnhancedStandardDrumMap.HI_TOM, 76, new ShapeCircle(), "Tom 1");
                drumParams.drumArea = "area_membran_drum1";
                drumParams.inch = 8.07F;
                drumParams.captionArea = "area_tomCaption";
                drumParams.captionInch = 0.98F;
                drumParams.captionHorizontalDelta = 0.05F;
                break;

            case "sprite_Tom2Drum":
                drumParams.sensors = new Sensor[1];
                drumParams.sensors[0] = new Sensor(EnhancedStandardDrumMap.HI_MID_TOM, 76, new ShapeCircle(), "Tom 2");
                drumParams.drumArea = "area_membran_drum1";
                drumParams.inch = 8.66F;
                drumParams.captionArea = "area_tomCaption";
                drumParams.captionInch = 1.05F;
                drumParams.captionHorizontalDelta = 0.05F;
                break;

            case "sprite_Tom3Drum":
                drumParams.sensors = new Sensor[1];
                drumParams.sensors[0] = new Sensor(EnhancedStandardDrumMap.LOW_MID_TOM, 76, new ShapeCircle(), "Tom 3");
                drumParams.drumArea = "area_membran_drum1";
                drumParams.inch = 9.4F;
                drumParams.captionArea = "area_tomCaption";
                drumParams.captionInch = 1.14F;
                drumParams.captionHorizontalDelta = 0.05F;
                break;

            case "sprite_Tom4Drum":
                drumParams.sensors = new Sensor[1];
                drumParams.sensors[0] = new Sensor(EnhancedStandardDrumMap.LOW_TOM, 76, new ShapeCircle(), "Tom 4");
                drumParams.drumArea = "area_membran_drum1";
                drumParams.inch = 9.98F;
                drumParams.captionArea = "area_tomCaption";
                drumParams.captionInch = 1.22F;
                drumParams.captionHorizontalDelta = 0.05F;
                break;

            case "sprite_Tom5Drum":
                drumParams.sensors = new Sensor[1];
                drumParams.sensors[0] = new Sensor(EnhancedStandardDrumMap.LOW_FLOOR_TOM, 76, new ShapeCircle(), "Tom 5");
                drumParams.drumArea = "area_membran_drum1";
                drumParams.inch = 10.7F;
                drumParams.captionArea = "area_tomCaption";
                drumParams.captionInch = 1.3F;
                drumParams.captionHorizontalDelta = 0.05F;
                break;

            // The only drum with a ShapeRectangle sensor and with caption turned off. captionArea
            // and captionInch are not set here, so they keep whatever the passed object already
            // held.
            case "sprite_PedalHiHat1":
                drumParams.sensors = new Sensor[1];
                drumParams.sensors[0] = new Sensor(EnhancedStandardDrumMap.PEDAL_HI_HAT, 19, new ShapeRectangle(), "Hi-hat pedal");
                drumParams.drumArea = "area_pedal_hi_hat1";
                drumParams.inch = 8.06F;
                drumParams.caption = false;
                break;

            // Ride 1 has separate bell (25) and edge (64) sensors. Ride 2 below has a single 51
            // sensor and is the largest drum at 15.33 inches. Both share area_ride1Caption.
            case "sprite_Ride1Drum":
                drumParams.sensors = new Sensor[2];
                drumParams.sensors[0] = new Sensor(EnhancedStandardDrumMap.RIDE_BELL, 25, new ShapeCircle(0.15F, 0, 0), "Ride bell");
                drumParams.sensors[1] = new Sensor(EnhancedStandardDrumMap.RIDE_CYMBAL_1, 64, new ShapeCircle(), "Ride edge");
                drumParams.drumArea = "area_cymbals1";
                drumParams.inch = 12.8F;
                drumParams.captionArea = "area_ride1Caption";
                drumParams.captionInch = 1.6F;
                break;

            case "sprite_Ride2Drum":
                drumParams.sensors = new Sensor[1];
                drumParams.sensors[0] = new Sensor(EnhancedStandardDrumMap.RIDE_CYMBAL_2, 51, new ShapeCircle(), "Ride 2");
                drumParams.drumArea = "area_cymbals1";
                drumParams.inch = 15.33F;
                drumParams.captionArea = "area_ride1Caption";
                drumParams.captionInch = 1.91F;
                break;

            // Same 8.3 inch size as the open hi-hat but with its own caption area and captionInch
            // (1.83 versus 1.75). It uses 64 where the open hi-hat uses 51.
            case "sprite_HiHatClose1Drum":
                drumParams.sensors = new Sensor[1];
                drumParams.sensors[0] = new Sensor(EnhancedStandardDrumMap.CLOSE_HI_HAT, 64, new ShapeCircle(), "Hi-hat close");
                drumParams.drumArea = "area_cymbals1";
                drumParams.inch = 8.3F;
                drumParams.captionArea = "area_hiHatClose1Caption";
                drumParams.captionInch = 1.83F;
                break;

            // Shares area_membran_drum1, the 0.05 caption shift and the 9.4 inch size with Tom 3.
            // It has its own caption area and uses 127 instead of 76.
            case "sprite_Snare1Drum":
                drumParams.sensors = new Sensor[1];
                drumParams.sensors[0] = new Sensor(EnhancedStandardDrumMap.ACOUSTIC_SNARE, 127, new ShapeCircle(), "Snare");
                drumParams.drumArea = "area_membran_drum1";
                drumParams.inch = 9.4F;
                drumParams.captionArea = "area_snare1Caption";
                drumParams.captionInch = 1.23F;
                drumParams.captionHorizontalDelta = 0.05F;
                break;

            default:
                // The unknown name is put in the message, so an asset whose sprite name has no
                // case here can be found from the exception text.
                throw new RuntimeException("Unknown name: " + name);
        }
    }

    /**
     * Paired with getPositionSaveFilename below; the velocities version 2 below is paired with the
     * mixer save file.
     */
    @Override
    protected int getActualPositionsSaveVersion() {
        return 1;
    }

    @Override
    protected int getActualVelocitiesSaveVersion() {
        return 2;
    }

    /**
     * Both save file names below start with this folder name, screen_Metal.
     */
    @Override
    protected String getAssetDirName() {
        return "screen_Metal";
    }

    @Override
    protected String getPositionSaveFilename() {
        return "screen_Metal_positions.sav";
    }

    @Override
    protected String getVelocitiesSaveFilename() {
        return "screen_Metal_mixer.sav";
    }
}
