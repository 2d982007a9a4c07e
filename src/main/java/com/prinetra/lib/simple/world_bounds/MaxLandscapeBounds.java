/*
 * A Rect2f whose two setters size it by one side, passing the fixed ASPECT of 4/3 to Rect2f's
 * aspect setters.
 */
package com.prinetra.lib.simple.world_bounds;

import com.prinetra.lib.math.floats.Rect2f;

public class MaxLandscapeBounds extends Rect2f {

    private static final float ASPECT = 4f / 3f;

    public void setBoundsWidth(float width) {
        setWidthAspect(width, ASPECT);
    }

    public void setBoundsHeight(float height) {
        setHeightAspect(height, ASPECT);
    }
}
