/*
 * Mixer overlay made of a background and one MixerControl per pitch from the MIDI controller.
 * resize places the background and stacks the controls in a fixed-width column near the right
 * edge. Touch, update and draw do nothing while the panel is hidden, and each touch event is
 * offered to the controls in order until one consumes it.
 */
package com.prinetra.drum_kit.mixer;

import com.prinetra.drum_kit.midi.controllers.DrumMidiController;
import com.prinetra.lib.batchers.sprites.SpriteBatch;
import com.prinetra.lib.fonts.BitmapFont;
import com.prinetra.lib.math.floats.Rect2f;
import com.prinetra.lib.math.floats.Vector2f;
import com.prinetra.lib.midi.instruments.sampler.Sampler;
import com.prinetra.lib.sprites.BaseSprite;
import com.prinetra.lib.textures.TextureArea;
import com.prinetra.lib.ui.Layout;

public class MixerPanel {
    private final BaseSprite bg;
    private final MixerControl[] controls;
    private final Rect2f controlsBounds = new Rect2f();

    private static final float CONTROLS_WIDTH = 1.3f;
    private static final float RIGHT_MARGIN = 0.1f;

    /**
     * Volatile, so a change made on one thread is seen by other threads that read it.
     */
    private volatile boolean visible;
    private final float fontSize;
    private final BitmapFont font;

    public MixerPanel(TextureArea bgTa, TextureArea barTa, TextureArea knobTa,
                      BitmapFont font, float fontSize, DrumMidiController midiController, Sampler sampler) {
        this.font = font;
        this.fontSize = fontSize;
        bg = new BaseSprite(bgTa);
        int[] pitches = midiController.createPitches();
        controls = new MixerControl[pitches.length];
        for (int p = 0; p < controls.length; ++p)
            controls[p] = new MixerControl(barTa, knobTa, font, midiController, pitches[p], sampler);
    }

    public void resize(Rect2f bounds) {
        bg.getCenter().set(bounds.getCenter());
        // The background is 10% larger than the bounds on each axis; for example, 2x1 bounds give
        // a 2.2x1.1 sprite.
        bg.setSize(
                bounds.getWidth() * 1.1f,
                bounds.getHeight() * 1.1f
        );
        // The column keeps the full height of the bounds, is 1.3 wide and ends 0.1 left of the
        // right edge. With the bounds' right edge at 2.0, it spans 0.6 to 1.9.
        controlsBounds.set(bounds);
        controlsBounds.setWidth(CONTROLS_WIDTH);
        controlsBounds.setRight(bounds.getRight() - RIGHT_MARGIN);
        Layout.lineUpRectFullPadding(
                controls,
                controlsBounds,
                controls.length,
                1,
                Layout.Direction.DOWN
        );
        // Runs after the layout, so each control can shrink its knob to fit the whole mixer
        // height.
        for (int p = 0; p < controls.length; ++p)
            controls[p].setSize(bounds, controlsBounds, controls.length);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void onTouchDown(Vector2f vec, int pointer) {
        if (!visible)
            return;
        // Stops at the first control that reports it handled the touch.
        for (int p = 0; p < controls.length; ++p)
            if (controls[p].onTouchDown(vec, pointer))
                return;
    }

    public void onTouchMove(Vector2f vec, int pointer) {
        if (!visible)
            return;
        for (int p = 0; p < controls.length; ++p)
            if (controls[p].onTouchMove(vec, pointer))
                return;
    }

    public void onTouchUp(int pointer) {
        if (!visible)
            return;
        for (int p = 0; p < controls.length; ++p)
            if (controls[p].onTouchUp(pointer))
                return;
    }

    public void update() {
        if (!visible)
            return;
        for (int p = 0; p < controls.length; ++p)
            controls[p].update();
    }

    public void draw(SpriteBatch batch) {
        if (!visible)
            return;
        bg.draw(batch);
        // The size is set once here because every control draws its caption with this same font.
        font.setWorldSize(fontSize);
        for (int p = 0; p < controls.length; ++p)
            controls[p].draw(batch);
    }
}
