/*
 * Point-containment test for a 2D region, plus a way to duplicate it.
 */
package com.prinetra.drum_kit.shapes;

import com.prinetra.lib.math.floats.Vector2f;

public interface Shape {

    boolean vecInShape(Vector2f vec);

    Shape copy();

}
