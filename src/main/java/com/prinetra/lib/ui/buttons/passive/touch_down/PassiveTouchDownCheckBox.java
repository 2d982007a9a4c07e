/*
 * A check box that only reports touch down to its listener and never changes its own look, so the
 * caller must call setChecked to show the new state.
 */
package com.prinetra.lib.ui.buttons.passive.touch_down;

import com.prinetra.lib.math.floats.Vector2f;
import com.prinetra.lib.textures.TextureArea;
import com.prinetra.lib.ui.buttons.ButtonListener;
import com.prinetra.lib.ui.buttons.TwoFrameButton;

public class PassiveTouchDownCheckBox extends TwoFrameButton {

	public PassiveTouchDownCheckBox(final ButtonListener listener, final TextureArea textureRegion) {
		// The texture area is split into the two frames: frame 0 is drawn when unchecked and frame
		// 1 when checked.
		super(listener, textureRegion.split(1, 2, 2));
	}

	@Override
	protected void processTouchDown(final Vector2f pos) {
		sendToListener();
	}

	public void setChecked(final boolean checked) {
		frame = checked ? 1 : 0;
	}
}
