/*
 * A one-frame button that shrinks to pressScale while held and returns to full size on release. It
 * notifies its listener only when the release point is still inside its bounds.
 */
package com.prinetra.lib.ui.buttons.touch_up;

import com.prinetra.lib.math.floats.Vector2f;
import com.prinetra.lib.textures.TextureArea;
import com.prinetra.lib.ui.buttons.ButtonListener;
import com.prinetra.lib.ui.buttons.OneFrameButton;

public class TouchUpScaledButton extends OneFrameButton {

    private final float pressScale;

    public TouchUpScaledButton(final ButtonListener listener, final TextureArea textureRegion) {
        // The default press scale is 0.95, so a held button is drawn 5% smaller.
        this(listener, textureRegion, 0.95F);
    }

    public TouchUpScaledButton(final ButtonListener listener, final TextureArea textureRegion, final float pressScale) {
        super(listener, textureRegion);
        this.pressScale = pressScale;
    }

    @Override
    protected void processTouchDown(final Vector2f pos) {
        scale = pressScale;
    }

    @Override
    protected void processTouchUp(final Vector2f pos) {
        // Size is restored on every release, even a cancelled one, so the button never stays
        // shrunk.
        scale = 1;
        // Lifting the finger outside the button cancels the press without notifying the listener.
        if(vecInRect(pos)) {
            sendToListener();
        }
    }
}
