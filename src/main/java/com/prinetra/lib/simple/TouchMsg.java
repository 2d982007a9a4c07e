/*
 * Pooled touch event record; clean does nothing, so a reused message keeps its old fields until
 * they are overwritten.
 */
package com.prinetra.lib.simple;

import com.prinetra.lib.concurrent.Cleanable;

public class TouchMsg implements Cleanable {

	public enum Type {
		DOWN, MOVE, UP
	}

	public Type type;
	public int pointerId;
	public float x, y;

	@Override
	public void clean() {
	}

}
