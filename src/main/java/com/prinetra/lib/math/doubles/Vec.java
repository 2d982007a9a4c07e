/*
 * Contract for a double-valued vector of any dimension, read by 1-based index or axis getters,
 * with lengths, dot product, angle, distances and tolerant comparison.
 */
package com.prinetra.lib.math.doubles;

public interface Vec {
	public static final double EPSILON = 1.0e-8;

	public int dimension();
	public double get(int i);
	public double getX();
	public double getY();
	public double getZ();
	public double len();
	public double len2();
	public double dot(Vec v);
	public double angle(Vec v);
	public double dist(Vec v);
	public double dist2(Vec v);
	public double distL1(Vec v);
	public double distLInf(Vec v);
	public boolean epsilonEquals(Vec other);
	public boolean epsilonEquals(Vec other, double epsilon);

}
