/*
 * A horizontal slider: a knob sprite is dragged along the bar by a single pointer, and its
 * position is turned into a value from 0 to 1. Touch down on the knob claims a pointer; move and
 * up events from that same pointer drag the knob and notify the listener. draw paints the bar
 * first, then the knob on top.
 */
package com.prinetra.lib.ui.slide_bar;

import com.prinetra.lib.batchers.sprites.SpriteBatch;
import com.prinetra.lib.math.floats.Vector2f;
import com.prinetra.lib.sprites.BaseSprite;
import com.prinetra.lib.textures.TextureArea;

public class SlideBar extends BaseSprite {

	/**
	 * Distance from the touch point to the knob centre at grab time, so the knob keeps its
	 * position relative to the finger instead of jumping to it.
	 */
	private final Vector2f grabOffset = new Vector2f();
	private final SlideBarListener listener;
	/**
	 * Knob height as a fraction of the bar height, applied whenever the bar width is set.
	 */
	protected float knobHeightPercent;

	private boolean pressed;
	private int pointer;
	private BaseSprite knob;

	public SlideBar(final TextureArea textureRegion, final TextureArea textureRegionKnob,
                    final float knobHeightPercent, final SlideBarListener listener) {
		super(textureRegion);
		this.knobHeightPercent = knobHeightPercent;
		this.listener = listener;
		this.knob = new BaseSprite(textureRegionKnob);
	}

	@Override
	public void setWidthAspect(final float width) {
		super.setWidthAspect(width);
		knob.setHeightAspect(knobHeightPercent * getHeight());
	}

	public boolean onTouchDown(final Vector2f pos, final int pointer) {
		// A second pointer is ignored while one is already dragging, and touches outside the knob
		// are not claimed.
		if (!pressed && knob.vecInRect(pos)) {
			this.pointer = pointer;
			this.pressed = true;
			grabOffset.set(knob.getCenter()).sub(pos);
			return true;
		}
		return false;
	}

	public boolean onTouchMove(final Vector2f pos, final int pointer) {
		if (!pressed || this.pointer != pointer) {
			return false;
		}
		knob.getCenter().set(pos).add(grabOffset);
		// The knob is locked to the bar's vertical centre, so only horizontal movement counts.
		knob.getCenter().y = center.y;

		// Clamping keeps the knob wholly inside the bar, which keeps knobXToValue within 0 to 1.
		if (knob.getLeft() < getLeft()) {
			knob.setLeft(getLeft());
		}
		if (knob.getRight() > getRight()) {
			knob.setRight(getRight());
		}
		onTouchMoveKnob(knobXToValue());
		return true;
	}

	public boolean onTouchUp(final int pointer) {
		if (!pressed || this.pointer != pointer) {
			return false;
		}
		onTouchUpKnob(knobXToValue());
		// The listener receives the final value before the drag state is cleared.
		pressed = false;
		return true;
	}

	protected void onTouchMoveKnob(final double value) {
		if (listener != null) {
			listener.onSlideBarTouchMoveKnob(this, (float) value);
		}
	}

	protected void onTouchUpKnob(final double value) {
		if (listener != null) {
			listener.onSlideBarTouchUpKnob(this, (float) value);
		}
	}

	/**
	 * Maps the knob centre linearly between its leftmost and rightmost centres. For example, a bar
	 * from 0 to 100 with knob half-width 10 gives limits 10 and 90, so a centre of 50 yields 0.5.
	 */
	private double knobXToValue() {
		final double knobRadius = knob.getHalfWidth();
		final double minCenterX = getLeft() + knobRadius;
		final double maxCenterX = getRight() - knobRadius;
		final double curCenterX = knob.getCenter().x;
		return (curCenterX - minCenterX) / (maxCenterX - minCenterX);
	}

	/**
	 * Ignored during a drag so outside updates do not fight the user. The value is not clamped, so
	 * values outside 0 to 1 place the knob past the bar's ends.
	 */
	public void setValue(final float value) {
		if (pressed) {
			return;
		}
		final float knobRadius = knob.getHalfWidth();
		final float minCenterX = getLeft() + knobRadius;
		final float maxCenterX = getRight() - knobRadius;
		final float resultCenterX = minCenterX + value * (maxCenterX - minCenterX);
		knob.getCenter().set(resultCenterX, center.y);
	}

	@Override
	public void draw(final SpriteBatch batch) {
		super.draw(batch);
		knob.draw(batch);
	}
}
