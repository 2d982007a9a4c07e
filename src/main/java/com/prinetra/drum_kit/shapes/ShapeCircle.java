/*
 * Circle defined by a radius and centre (default radius 0.5 at the origin) that counts a point as
 * inside when its distance from the centre is at most the radius, edge included.
 */
package com.prinetra.drum_kit.shapes;

import com.prinetra.lib.math.floats.Vector2f;

public class ShapeCircle implements Shape {

    private final float radius;
    private final float posX;
    private final float posY;

    public ShapeCircle() {
        this(0.5f, 0f, 0f);
    }

    public ShapeCircle(float radius, float posX, float posY) {
        this.radius = radius;
        this.posX = posX;
        this.posY = posY;
    }

    @Override
    public boolean vecInShape(Vector2f vec) {
        double dx = posX - vec.x;
        double dy = posY - vec.y;
        // Squared distances are compared, so no square root is needed; for example radius 0.5 at
        // the origin accepts (0.3, 0.3), since 0.09 + 0.09 = 0.18 is at most 0.25.
        return dx * dx + dy * dy <= radius * radius;
    }

    @Override
    public Shape copy() {
        return new ShapeCircle(radius, posX, posY);
    }

}
