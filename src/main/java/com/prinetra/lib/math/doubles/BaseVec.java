/*
 * Implements the Vec measures generically on top of dimension() and the 1-based get(i), so
 * subclasses may override them with faster direct arithmetic. Length comes from len2, the vector
 * dotted with itself. Pairwise measures loop over the shorter dimension, ignoring any extra
 * trailing components.
 */
package com.prinetra.lib.math.doubles;

public abstract class BaseVec implements Vec{

	@Override
	public double len() {
		return Math.sqrt(len2());
	}

	@Override
	public double len2() {
		return this.dot(this);
	}

	@Override
	public double dot(Vec other) {
		int dim = Math.min(this.dimension(), other.dimension());
		double dot = 0.0;
		for(int i=1;i<=dim; i++){
			dot += this.get(i) * other.get(i);
		}
		return dot;
	}

	@Override
	public double angle(Vec other) {
		// A zero product means one vector is zero; the angle is then reported as 0 instead of
		// dividing by zero.
		double len = this.len() * other.len();
        if (len == 0.0) {
            return 0.0;
        } else {
            double dot = this.dot(other);
            double cos = dot/len;
            // Rounding can push the cosine just outside [-1, 1], where acos returns NaN, so it is
            // clamped to 0 or PI.
            if (cos>=1.0) {
            	return 0.0;
            } else if (cos<=-1.0) {
            	return Math.PI;
            }
            return Math.acos(cos);
        }
	}

	@Override
	public double dist(Vec other) {
		return Math.sqrt( this.dist2(other) );
	}

	@Override
	public double dist2(Vec other) {
		int dim = Math.min(this.dimension(), other.dimension());
		double dist2 =0.0;
		for(int i=1;i<=dim; i++){
			double dg = this.get(i) - other.get(i);
			dist2 += dg*dg;
		}
		return dist2;
	}

	@Override
	public double distL1(final Vec other) {
		int dim = Math.min(this.dimension(), other.dimension());
		double dist =0.0;
		for(int i=1;i<=dim; i++){
			dist += Math.abs(this.get(i) - other.get(i));
		}
		return dist;
	}

	@Override
	public double distLInf(final Vec other) {
		int dim = Math.min(this.dimension(), other.dimension());
		double max =0.0;
		for(int i=1;i<=dim; i++){
			max = Math.max( max, Math.abs( this.get(i) - other.get(i) ) );
		}
		return max;
	}
	
	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		// Unlike the distance methods, equality needs matching dimensions.
		if (!(other instanceof Vec) || ((Vec) other).dimension() != this.dimension()) return false;
		for(int i=1;i<=this.dimension(); i++){
			// Double.compare counts NaN equal to NaN and 0.0 unequal to -0.0, consistent with
			// Double.hashCode below so equal vectors hash alike.
			if (Double.compare(this.get(i), ((Vec) other).get(i)) != 0) return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int hash = this.dimension();
		for(int i=1;i<=this.dimension(); i++){
			hash = 31 * hash + Double.hashCode(this.get(i));
		}
		return hash;
	}

	@Override
	public boolean epsilonEquals(Vec other) {
		return this.epsilonEquals(other, EPSILON);
	}

	@Override
	public boolean epsilonEquals(Vec other, double epsilon) {
		// The tolerance applies per component: (1,1) and (1.000000005,1) match under the default
		// EPSILON of 1e-8.
		return this.distLInf(other) <= epsilon;
	}

	@Override
	public String toString() {
		int dimension = this.dimension();
		if (dimension < 1) {
			return "Vec()";
		}
		final StringBuilder sb = new StringBuilder();
		// Example output for components 1 and 2: Vec(1.0,2.0).
		sb.append("Vec(").append(this.get(1));
		for(int i=2; i<=dimension; ++i) {
			sb.append(',').append(this.get(i));
		}
		sb.append(')');
		return sb.toString();
	}
}
