/*
 * A Rect2f whose two setters size it by one side, passing the fixed ASPECT of 3/4 to Rect2f's
 * aspect setters.
 */
package com.prinetra.lib.simple.world_bounds;

import com.prinetra.lib.math.floats.Rect2f;

public class MaxPortraitBounds extends Rect2f {

    private static final float ASPECT = 3f / 4f;

    public void setBoundsWidth(float width) {
        setWidthAspect(width, ASPECT);
    }

    public void setBoundsHeight(float height) {
        setHeightAspect(height, ASPECT);
    }
}
