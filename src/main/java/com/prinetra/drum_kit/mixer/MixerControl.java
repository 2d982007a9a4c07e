/*
 * Slider for one drum pitch's velocity, captioned with that pitch's display name. Releasing the
 * knob writes the velocity to the MIDI controller and previews the note on the sampler. update
 * pulls the stored velocity back, so the knob follows changes made elsewhere.
 */
package com.prinetra.drum_kit.mixer;

import com.prinetra.drum_kit.midi.controllers.DrumMidiController;
import com.prinetra.lib.batchers.sprites.SpriteBatch;
import com.prinetra.lib.fonts.BitmapFont;
import com.prinetra.lib.math.floats.Rect2f;
import com.prinetra.lib.math.floats.Vector2f;
import com.prinetra.lib.midi.instruments.sampler.Sampler;
import com.prinetra.lib.textures.TextureArea;
import com.prinetra.lib.ui.slide_bar.SlideBar;

public class MixerControl extends SlideBar {
    private final String caption;
    private final BitmapFont font;
    private final DrumMidiController midiController;
    private final int pitch;
    private final Sampler sampler;
    private float value;

    private static final double LEFT_MARGIN = 0.1;

    MixerControl(TextureArea barTa,
                 TextureArea knobTa,
                 BitmapFont font,
                 DrumMidiController midiController,
                 int pitch,
                 Sampler sampler) {
        super(barTa, knobTa, 8, null);
        this.midiController = midiController;
        this.pitch = pitch;
        this.font = font;
        this.sampler = sampler;
        this.caption = midiController.getPitchDisplayName(pitch);
    }

    /**
     * Shrinks the knob height when all the controls stacked together would overflow the mixer.
     * With height 1, knobHeightPercent 0.2 and 6 controls, the total of 1.2 exceeds a mixer height
     * of 1.0, so knobHeightPercent becomes 1/6; the width aspect is then applied again.
     */
    void setSize(Rect2f mixerBounds, Rect2f controlsBounds, int controlsNum) {
        setWidthAspect(controlsBounds.getWidth());
        float hPx = knobHeightPercent * getHeight();
        float totalHeight = hPx * controlsNum;
        if (totalHeight > mixerBounds.getHeight()) {
            knobHeightPercent = mixerBounds.getHeight() / controlsNum / getHeight();
            setWidthAspect(controlsBounds.getWidth());
        }
    }

    @Override
    protected void onTouchUpKnob(double value) {
        super.onTouchUpKnob(value);
        // The knob range 0..1 maps to MIDI velocity 0..127 with rounding, so 0.5 gives 64.
        midiController.setPitchVelocity(pitch, Math.round(127.f * (float) value));
        this.value = (float) value;
        sampler.noteOn(pitch, Math.round(127.f * (float) value));
    }

    @Override
    public boolean onTouchDown(Vector2f vec, int pointer) {
        return super.onTouchDown(vec, pointer);
    }

    @Override
    public boolean onTouchUp(int pointer) {
        return super.onTouchUp(pointer);
    }

    void update() {
        // A velocity of 64 maps back to about 0.504, so a round trip can move the knob slightly.
        setValue(midiController.getPitchVelocity(pitch) / 127.f);
    }

    @Override
    public void draw(SpriteBatch batch) {
        super.draw(batch);
        // The caption is left-anchored at the fixed x of LEFT_MARGIN and centered vertically on
        // this control.
        font.draw(batch, caption,
                LEFT_MARGIN,
                center.y,
                BitmapFont.HAlign.LEFT,
                BitmapFont.VAlign.CENTER
        );
    }
}
