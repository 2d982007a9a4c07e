/*
 * Two constants naming a size dimension: width or height.
 */
package com.prinetra.lib.math.floats;

public enum SizeType {
	WIDTH,
	HEIGHT;
}
