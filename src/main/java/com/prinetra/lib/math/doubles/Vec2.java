/*
 * Mutable two-component double vector whose modifying methods change the fields in place and
 * return this for chaining. It replaces the generic BaseVec measures with direct x/y arithmetic
 * that reads the other vector through getX and getY.
 */
package com.prinetra.lib.math.doubles;

public class Vec2 extends BaseVec{
	public double x;
	public double y;

	public Vec2() {
	}

	public Vec2(final double x, final double y) {
		this.x = x;
		this.y = y;
	}

	public Vec2(final Vec other) {
		this.x = other.getX();
		this.y = other.getY();
	}

	@Override
	public int dimension() {
		return 2;
	}

	@Override
	public double getX() {
		return x;
	}

	@Override
	public double getY() {
		return y;
	}

	@Override
	public double getZ() {
		// Asking for a third coordinate throws for this type.
		throw new RuntimeException("Vec2 не содержит координаты Z");
	}

	@Override
	public double get(int i) {
		// Index 1 is x and index 2 is y; any other index throws, and BaseVec loops stop at the
		// smaller dimension, so they never go past 2 here.
		switch (i) {
		case 1: return x;
		case 2: return y;
		default: throw new RuntimeException("Vec2 не содержит координаты "+i);
		}
	}

	@Override
	public double len() {
		// When one component is zero the length is the other's absolute value, skipping the square
		// and root.
		if (x == 0.0) {
			return Math.abs(y);
		} else if (y == 0.0) {
			return Math.abs(x);
		}
		return Math.sqrt(x*x + y*y);
	}

	@Override
	public double len2() {
		return x*x + y*y;
	}

	@Override
	public double dot(Vec other) {
		// Only the other vector's x and y enter, whatever its dimension.
		return x*other.getX() + y*other.getY();
	}

	@Override
	public double dist2(Vec other) {
		double dx = x - other.getX();
		double dy = y - other.getY();
		return dx*dx + dy*dy;
	}

	@Override
	public double distLInf(Vec other) {
		return Math.max(
			Math.abs(x - other.getX()),
			Math.abs(y - other.getY())
		);
	}

	public void setX(final double x){
		this.x = x;
	}

	public void setY(final double y){
		this.y = y;
	}

	public Vec2 set(final double x, final double y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Vec2 set(final Vec other) {
		this.x = other.getX();
		this.y = other.getY();
		return this;
	}
	
	public Vec2 zero() {
		this.x = 0.0;
		this.y = 0.0;
		return this;
	}

	public Vec2 add(final double x, final double y) {
		this.x += x;
		this.y += y;
		return this;
	}

	public Vec2 add(final Vec v) {
		x += v.getX();
		y += v.getY();
		return this;
	}

	public Vec2 add(final Vec v, double t) {
		x += v.getX()*t;
		y += v.getY()*t;
		return this;
	}

	public Vec2 sub(Vec v) {
		this.x -= v.getX();
		this.y -= v.getY();
		return this;
	}

	public Vec2 mul(final double t) {
		this.x *= t;
		this.y *= t;
		return this;
	}

	public Vec2 mul(final double sx, final double sy) {
		this.x *= sx;
		this.y *= sy;
		return this;
	}

	/**
	 * Scales to unit length in place and returns the length it had before; a zero vector stays
	 * unchanged and yields 0. Example: (3,4) becomes (0.6,0.8) and returns 5.
	 */
	public double norm() {
		if (x == 0.0 && y == 0.0) {
			return 0.0;
		} else {
			double len = this.len();
			double invLen = 1.0/len;
			x *= invLen;
			y *= invLen;
			return len;
		}
	}

	public Vec2 rotate(final double angle) {
		if (angle == 0.0) {
			return this;
		}
		double c = Math.cos(angle);
		double s = Math.sin(angle);
		// The old coordinates are kept because x is overwritten before y is computed; a positive
		// angle turns counterclockwise, e.g. (1,0) by PI/2 gives about (0,1).
		double rx = this.x;
		double ry = this.y;
		this.x = rx * c - ry * s;
		this.y = rx * s + ry * c;
		return this;
	}

	public boolean isZero() {
		return x == 0.0 && y == 0.0;
	}

}
