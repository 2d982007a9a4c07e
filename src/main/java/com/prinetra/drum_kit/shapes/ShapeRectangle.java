/*
 * Axis-aligned rectangle test whose public constructor gives the square from -0.5 to 0.5 on both
 * axes, with points on any edge counted as inside.
 */
package com.prinetra.drum_kit.shapes;

import com.prinetra.lib.math.floats.Vector2f;

public class ShapeRectangle implements Shape {

    private final float left;
    private final float bottom;
    private final float right;
    private final float top;

    public ShapeRectangle() {
        this(-0.5f, -0.5f, 0.5f, 0.5f);
    }

    /**
     * Private, so outside code only gets the default square; copy uses it to carry the same four
     * bounds over.
     */
    private ShapeRectangle(float left, float bottom, float right, float top) {
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.top = top;
    }

    @Override
    public boolean vecInShape(Vector2f vec) {
        // All four comparisons are inclusive, so corners such as (0.5, 0.5) count as inside the
        // default square.
        return vec.x >= left && vec.x <= right && vec.y >= bottom && vec.y <= top;
    }

    @Override
    public Shape copy() {
        return new ShapeRectangle(left, bottom, right, top);
    }

}
