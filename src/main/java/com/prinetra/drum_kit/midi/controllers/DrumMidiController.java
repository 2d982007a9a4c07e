/*
 * Owns the list of drums. It builds them from an asset layout chosen by screen aspect, restores
 * saved positions and velocities, and aims the hi-hat pedal at the closed hi-hat. Pitch lookups go
 * to the drum whose sensor has that pitch, drum pan changes are forwarded to the controller's own
 * Listener, and positions and velocities are written to versioned save files. The GL methods
 * handle updates, drawing and drag touches; the UI methods turn taps into note-on and note-off
 * calls, tracked per touch pointer so each release ends the note its press started.
 */
package com.prinetra.drum_kit.midi.controllers;

import com.prinetra.drum_kit.AspectRatio;
import com.prinetra.drum_kit.exceptions.DrumNotFoundException;
import com.prinetra.lib.batchers.sprites.SpriteBatch;
import com.prinetra.lib.collections.Lst;
import com.prinetra.lib.collections.SimpleLst;
import com.prinetra.lib.math.floats.Vector2f;
import com.prinetra.lib.simple.SimpleMain;
import com.prinetra.lib.system.DisplaySize;
import com.prinetra.lib.system.Unit;
import com.prinetra.lib.textures.TextureAtlas;
import com.prinetra.lib.utils.ActualVersion;
import com.prinetra.lib.utils.FileUtils;
import com.prinetra.lib.utils.Str;

public class DrumMidiController implements Drum.Listener {
    public interface Listener {
        void glMidiControllerSetPan(int pitch, float pan);

        void uiMidiControllerNoteOn(int pitch, int velocity);

        void uiMidiControllerNoteOff(int pitch);
    }

    private final DrumMidiControllerParams params;
    private final Listener listener;
    private final SimpleLst<Drum> drums = new SimpleLst<>();
    /**
     * Indexed directly by UI touch pointer, so pointers must be 0 to 19; each slot remembers the
     * pitch its press started.
     */
    private final TouchState[] uiTouches = new TouchState[20];

    public DrumMidiController(DrumMidiControllerParams params, TextureAtlas textureAtlas, Listener listener) {
        this.params = params;
        this.listener = listener;

        // Slots are filled up front so UITouchUp can read any pointer without a null check.
        for (int i = 0; i < uiTouches.length; i++) {
            uiTouches[i] = new TouchState();
        }

        // Order matters: drums must exist before saved positions and velocities are applied by
        // name and pitch, and link runs last so the pedal aims at the hi-hat's restored center.
        loadAssetSave(textureAtlas);
        loadPositionsSave();
        loadVolumesSave();
        link();
    }

    private void loadAssetSave(TextureAtlas textureAtlas) {
        final DisplaySize displaySize = SimpleMain.getInstance().getEngineFactory().getSystem().getDisplaySize(Unit.PIXEL);
        // The ratio is flipped when below 1, so portrait and landscape give the same value; e.g.
        // 0.5 becomes 2.
        double aspect = displaySize.width / displaySize.height;
        if (aspect < 1.0) {
            aspect = 1.0 / aspect;
        }
        if (aspect < 1.0) {
            throw new RuntimeException("aspect < 1, aspect = " + aspect + " width = " + displaySize.width + " height = " + displaySize.height);
        }
        AspectRatio aspectRatio;
        String assetFilename;
        // Up to 1.5 uses large.sav, up to 1.6 uses medium.sav, and anything wider uses small.sav;
        // e.g. 16:9, about 1.78, picks LONG and small.sav.
        if (aspect <= 1.5) {
            aspectRatio = AspectRatio.NOT_LONG;
            assetFilename = "large.sav";
        } else if (aspect <= 1.6) {
            aspectRatio = AspectRatio.MEDIUM;
            assetFilename = "medium.sav";
        } else {
            aspectRatio = AspectRatio.LONG;
            assetFilename = "small.sav";
        }
        Lst<String> assetLines = FileUtils.readInputStreamAsLst(params.getAssetLoadDir().createFile(assetFilename));
        // One params object is reused for every drum, and getDrumParams refills it before each
        // Drum constructor reads it.
        BaseDrumParams drumParams = new BaseDrumParams();
        for (int i = 0; i < assetLines.getLength(); i++) {
            String str = assetLines.get(i).trim();
            String name = Str.getFirstWord(str);
            // An END line stops reading; any lines after it are ignored.
            if (name.equals("END")) {
                break;
            }
            // Only names ending in Drum, or the pedal, are accepted; any other name aborts loading
            // with an exception.
            if (name.endsWith("Drum") || name.endsWith("PedalHiHat1")) {
                final float x = Str.parseFloat(str, "x=");
                final float y = Str.parseFloat(str, "y=");
                params.getDrumParams(aspectRatio, name, drumParams);
                drums.add(new Drum(textureAtlas, name, x, y, drumParams, this));
            } else {
                throw new RuntimeException("Unknown name: " + name);
            }
        }
    }

    private void loadPositionsSave() {
        Lst<String> save = ActualVersion.readActualVersion(params.getPositionsSaveFile(), params.getActualPositionsSaveVersion());
        if (save != null) {
            for (int i = 1; i < save.getLength(); i++) {
                String str = save.get(i);
                final String name = Str.getFirstWord(str);
                final float x = Str.parseFloat(str, "x=");
                final float y = Str.parseFloat(str, "y=");
                // An unknown drum name throws DrumNotFoundException.
                getDrum(name).setPos(x, y);
            }
        }
    }

    private void loadVolumesSave() {
        Lst<String> save = ActualVersion.readActualVersion(params.getVelocitiesSaveFile(), params.getActualVelocitiesSaveVersion());
        if (save != null) {
            for (int i = 1; i < save.getLength(); i++) {
                String str = save.get(i);
                int pitch = Str.parseInt(str, "pitch=");
                int velocity = Str.parseInt(str, "velocity=");
                // Throws if no drum has this pitch.
                setPitchVelocity(pitch, velocity);
            }
        }
    }

    private void link() {
        // The pedal is optional, but if it is present the closed hi-hat drum must exist, or
        // getDrum throws.
        final Drum pedal = findDrum("sprite_PedalHiHat1");
        if (pedal != null) {
            Drum hiHat = getDrum("sprite_HiHatClose1Drum");
            pedal.changeDstRotatePoint(hiHat.getCenter());
        }
    }

    private Drum getDrum(String name) {
        Drum d = findDrum(name);
        if (d == null) {
            throw new DrumNotFoundException("Drum not found: " + name);
        }
        return d;
    }

    private Drum findDrum(String name) {
        for (int i = 0; i < drums.getLength(); i++) {
            Drum d = drums.get(i);
            if (d.getName().equals(name)) {
                return d;
            }
        }
        return null;
    }

    public void savePositions() {
        SimpleLst<String> save = new SimpleLst<>();
        // The version line goes first, matching the index-1 start of the loaders.
        save.add(ActualVersion.getVersionString(params.getActualPositionsSaveVersion()));
        for (int i = 0; i < drums.getLength(); i++) {
            drums.get(i).getPositionsSave(save);
        }
        FileUtils.writeOutputStreamAsLst(params.getPositionsSaveFile(), save);
    }

    public void saveVelocities() {
        SimpleLst<String> save = new SimpleLst<>();
        save.add(ActualVersion.getVersionString(params.getActualVelocitiesSaveVersion()));
        for (int i = 0; i < drums.getLength(); i++) {
            drums.get(i).getVelocitiesSave(save);
        }
        FileUtils.writeOutputStreamAsLst(params.getVelocitiesSaveFile(), save);
    }

    @Override
    public void onChangePan(int pitch, float pan) {
        listener.glMidiControllerSetPan(pitch, pan);
    }

    public int[] createPitches() {
        // Two passes: count all sensors to size the array, then let each drum fill its slice; e.g.
        // drums with 2 and 3 sensors give 5 pitches, with the second drum writing indices 2 to 4.
        int cnt = 0;
        for (int i = 0; i < drums.getLength(); i++) {
            cnt += drums.get(i).getSensorsCount();
        }
        int[] pitches = new int[cnt];
        cnt = 0;
        for (int i = 0; i < drums.getLength(); i++) {
            cnt = drums.get(i).getPitches(pitches, cnt);
        }
        return pitches;
    }

    public String getPitchDisplayName(int pitch) {
        return getSensor(pitch).displayName;
    }

    public int getPitchVelocity(int pitch) {
        return getSensor(pitch).velocity;
    }

    /**
     * Returns the first sensor with the pitch, in drum order, and throws if there is none.
     */
    private Sensor getSensor(int pitch) {
        for (int i = 0; i < drums.getLength(); i++) {
            Sensor sensor = drums.get(i).findSensor(pitch);
            if (sensor != null) {
                return sensor;
            }
        }
        throw new RuntimeException();
    }

    public void setPitchVelocity(int pitch, int velocity) {
        for (int i = 0; i < drums.getLength(); i++) {
            Drum drum = drums.get(i);
            if (drum.findSensor(pitch) != null) {
                drum.setPitchVelocity(pitch, velocity);
                return;
            }
        }
        throw new RuntimeException("pitch = " + pitch);
    }

    public void setMoves(boolean move) {
        for (int i = drums.getLength() - 1; i >= 0; i--) {
            final Drum d = drums.get(i);
            d.setMoved(move);
        }
    }

    /**
     * GL
     */

    public void update(double dt) {
        for (int len = drums.getLength(), i = 0; i < len; i++) {
            final Drum d = drums.get(i);
            d.update(dt);
        }
    }

    public void draw(SpriteBatch spriteBatch) {
        for (int len = drums.getLength(), i = 0; i < len; i++) {
            final Drum d = drums.get(i);
            d.draw(spriteBatch);
        }
    }

    public void glTouchDown(Vector2f glP, int pointer) {
        // The last drum drawn is on top, so touches are offered in reverse order and the first
        // drum that claims one ends the search.
        for (int i = drums.getLength() - 1; i >= 0; i--) {
            final Drum d = drums.get(i);
            if (d.glTouchDown(glP, pointer)) {
                return;
            }
        }
    }

    public void glTouchMove(Vector2f glP, int pointer) {
        for (int i = drums.getLength() - 1; i >= 0; i--) {
            final Drum d = drums.get(i);
            if (d.glTouchMove(glP, pointer)) {
                return;
            }
        }
    }

    public void glTouchUp(int pointer) {
        // Only the drum that is being dragged with this pointer returns true.
        for (int i = drums.getLength() - 1; i >= 0; i--) {
            final Drum d = drums.get(i);
            if (d.glTouchUp(pointer)) {
                return;
            }
        }
    }

    /**
     * Animates only the first drum holding the pitch; unknown pitches are ignored silently, unlike
     * in setPitchVelocity.
     */
    public void glRequestAnimation(int pitch) {
        for (int i = 0; i < drums.getLength(); i++) {
            Drum drum = drums.get(i);
            if (drum.findSensor(pitch) != null) {
                drum.animateKick();
                return;
            }
        }
    }

    /**
     * UI
     */

    public void UITouchDown(int uiTouchPointer, Vector2f uiP) {
        // Topmost drum first: the first sensor hit sends note-on with the event's velocity and
        // stores the pitch in this pointer's slot.
        for (int i = drums.getLength() - 1; i >= 0; i--) {
            final Drum d = drums.get(i);
            final SensorKickEvent event = d.uiGetSensorKickEvent(uiP);
            if (event != null) {
                TouchState uiTouch = uiTouches[uiTouchPointer];
                uiTouch.pressed = true;
                uiTouch.pitch = event.pitch;
                listener.uiMidiControllerNoteOn(event.pitch, event.velocity);
                break;
            }
        }
    }

    public void UITouchUp(int uiTouchPointer) {
        TouchState uiTouch = uiTouches[uiTouchPointer];
        // Note-off is sent only if this pointer's press hit a sensor, so a release after a miss
        // sends nothing.
        if (uiTouch.pressed) {
            uiTouch.pressed = false;
            listener.uiMidiControllerNoteOff(uiTouch.pitch);
        }
    }

    private static class TouchState {
        public boolean pressed;
        public int pitch;
    }
}
