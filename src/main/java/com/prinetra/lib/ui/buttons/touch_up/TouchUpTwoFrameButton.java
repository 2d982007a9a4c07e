/*
 * A two-frame button that shows frame 1 while held and frame 0 otherwise. It notifies its listener
 * on release, and only when the release point is inside its bounds.
 */
package com.prinetra.lib.ui.buttons.touch_up;

import com.prinetra.lib.math.floats.Vector2f;
import com.prinetra.lib.textures.TextureArea;
import com.prinetra.lib.ui.buttons.ButtonListener;
import com.prinetra.lib.ui.buttons.TwoFrameButton;

public class TouchUpTwoFrameButton extends TwoFrameButton {

    public TouchUpTwoFrameButton(final ButtonListener listener, final TextureArea textureRegion) {
        super(listener, textureRegion.split(1, 2, 2));
    }

    @Override
    protected void processTouchDown(final Vector2f pos) {
        frame = 1;
    }

    @Override
    protected void processTouchUp(final Vector2f pos) {
        frame = 0;
        // Releasing outside the bounds cancels the click, though the frame is still reset above.
        if(vecInRect(pos)) {
            sendToListener();
        }
    }

	@Override
	public void resetToIdle() {
		super.resetToIdle();
        // Without this, a press cut off by a reset would leave the pressed frame showing.
        frame = 0;
	}
}
