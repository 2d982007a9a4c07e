/*
 * Contract for anything a layout can position by writing into its center vector.
 */
package com.prinetra.lib.ui;

import com.prinetra.lib.math.floats.Vector2f;

public interface LayoutableUnit{
	Vector2f getCenter();
	float getWidth();
	float getHeight();
}
