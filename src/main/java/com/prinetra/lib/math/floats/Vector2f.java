/*
 * Mutable float 2D vector whose modifying methods update x and y in place and return this for
 * chaining, like the double-based Vec2 but outside the Vec interface.
 */
package com.prinetra.lib.math.floats;

public class Vector2f {
	public float x;
	public float y;
	
	public Vector2f() {
	}
	
	public Vector2f(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vector2f set(final float x, final float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Vector2f set(final Vector2f other) {
		this.x = other.x;
		this.y = other.y;
		return this;
	}

	public Vector2f add(final float x, final float y) {
		this.x += x;
		this.y += y;
		return this;
	}

	public Vector2f add(final Vector2f v) {
		this.x += v.x;
		this.y += v.y;
		return this;
	}

	public Vector2f add(final Vector2f v, final float t) {
		this.x += t*v.x;
		this.y += t*v.y;
		return this;
	}

	public Vector2f sub(final Vector2f v) {
		this.x -= v.x;
		this.y -= v.y;
		return this;
	}
	
	public Vector2f mul(final float t) {
		this.x *= t;
		this.y *= t;
		return this;
	}

	public Vector2f rotate(final float angleInRadians) {
		if (angleInRadians == 0) return this;
		final float c = (float) Math.cos(angleInRadians);
		final float s = (float) Math.sin(angleInRadians);
		final float rx = this.x;
		final float ry = this.y;
		this.x = rx * c - ry * s;
		this.y = rx * s + ry * c;
		return this;
	}

	public float angle() {
        // atan2 yields the direction in radians from -PI to PI, measured from the positive x axis;
        // (0,1) gives about PI/2.
        return (float) Math.atan2(y, x);
    }
	
	public float angle(final Vector2f v) {
        throw new RuntimeException("доработать");
    }
    
    public float dist2(final Vector2f v) {
        final float dx = this.x - v.x;
        final float dy = this.y - v.y;
        return dx*dx + dy*dy;
    }
    
    public float len() {
		// A zero component lets the length be the other's absolute value without a square root.
		if (x == 0.0f) {
			return Math.abs(y);
		} else if (y == 0.0f) {
			return Math.abs(x);
		}
		return (float) Math.sqrt(x*x + y*y);
	}
    
    /**
     * Normalizes in place and returns the prior length; the zero vector stays zero and returns 0.
     */
    public float norm() {
		if (x == 0.0f && y == 0.0f) {
			return 0.0f;
		} else {
			final float len = this.len();
			final float invLen = 1.0f/len;
			x *= invLen;
			y *= invLen;
			return len;
		}
	}
}
