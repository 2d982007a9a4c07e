/*
 * A toggle button that flips its checked state on each touch down, then notifies its listener. The
 * checked flag and the shown frame are kept in step through setChecked.
 */
package com.prinetra.lib.ui.buttons.toggle;

import com.prinetra.lib.math.floats.Vector2f;
import com.prinetra.lib.textures.TextureArea;
import com.prinetra.lib.ui.buttons.ButtonListener;
import com.prinetra.lib.ui.buttons.TwoFrameButton;

public class ToggleActiveTwoFramesButton extends TwoFrameButton {

	private boolean checked;

    public ToggleActiveTwoFramesButton(final ButtonListener listener, final TextureArea textureRegion) {
        super(listener, textureRegion.split(1, 2, 2));
    }

    @Override
    protected void processTouchDown(final Vector2f pos) {
        // The state is flipped before notifying, so a listener that calls isChecked already sees
        // the new value.
        setChecked(!checked);
        sendToListener();
    }

	public void setChecked(final boolean checked) {
		this.checked = checked;
        // Frame 1 shows checked and frame 0 shows unchecked, matching the flag set above.
        frame = checked ? 1 : 0;
	}

	public boolean isChecked() {
		return checked;
	}
}
