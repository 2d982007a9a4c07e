/*
 * A Rect2f whose two setters set one side and let Rect2f's aspect setters derive the other from
 * the fixed ASPECT.
 */
package com.prinetra.lib.simple.world_bounds;

import com.prinetra.lib.math.floats.Rect2f;

public class MinPortraitBounds extends Rect2f {

    private static final float ASPECT = 0.5620609F;

    public void setBoundsWidth(float width) {
        setWidthAspect(width, ASPECT);
    }

    public void setBoundsHeight(float height) {
        setHeightAspect(height, ASPECT);
    }
}
