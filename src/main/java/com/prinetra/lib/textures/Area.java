/*
 * Holds texture coordinates for one or more frames in a single flat float array, one block of
 * SpriteBatch.COORDINATES_PER_SPRITE floats per frame. The public constructor stores one
 * rectangle; the package-private one divides a rectangle into an xCount by yCount grid through
 * split and splitFrame, both ending in setFrameTextureCoordinates. The getters read a frame's
 * block back by frameIndex.
 */
package com.prinetra.lib.textures;

import com.prinetra.lib.batchers.sprites.SpriteBatch;

public class Area {

	/**
	 * Offsets of the four corners inside a frame's block; each corner takes an x and a y slot.
	 */
	private final static int LEFT_BOTTOM_X = 0;
	private final static int LEFT_BOTTOM_Y = 1;

	private final static int RIGHT_BOTTOM_X = 2;
	private final static int RIGHT_BOTTOM_Y = 3;

	private final static int RIGHT_TOP_X = 4;
	private final static int RIGHT_TOP_Y = 5;

	private final static int LEFT_TOP_X = 6;
	private final static int LEFT_TOP_Y = 7;

	public enum SplitDirection {
		RIGHT_DOWN,
		DOWN_RIGHT
	}

	private final float[] textureCoordinates;

	public Area(double left, double bottom, double right, double top) {
		this.textureCoordinates = new float[SpriteBatch.COORDINATES_PER_SPRITE];
		setFrameTextureCoordinates(0, (float) left, (float) bottom, (float) right, (float) top);
	}

	Area(double left, double bottom, double right, double top, SplitDirection splitDirection, int xCount, int yCount) {
		// One block per grid cell; with xCount 3 and yCount 2 the array holds six frames.
		this.textureCoordinates = new float[xCount * SpriteBatch.COORDINATES_PER_SPRITE * yCount];
		split(left, bottom, right, top, splitDirection, xCount, yCount);
	}

	private void split(double left, double bottom, double right, double top, SplitDirection splitDirection, int xCount, int yCount) {
		int frameIndex = 0;
		// RIGHT_DOWN numbers frames across each row first, DOWN_RIGHT down each column first: in a
		// 2 by 2 grid, frame 1 is column 1 row 0 in RIGHT_DOWN but column 0 row 1 in DOWN_RIGHT.
		if (splitDirection == SplitDirection.RIGHT_DOWN) {
			for (int row = 0; row < yCount; row++) {
				for (int col = 0; col < xCount; col++) {
					splitFrame(frameIndex++, left, bottom, right, top, xCount, yCount, col, row);
				}
			}
		} else {
			for (int col = 0; col < xCount; col++) {
				for (int row = 0; row < yCount; row++) {
					splitFrame(frameIndex++, left, bottom, right, top, xCount, yCount, col, row);
				}
			}
		}
	}

	private void splitFrame(int frameIndex, double left, double bottom, double right, double top, int xCount, int yCount, int col, int row) {
		final double frameWidth = (right - left) / xCount;
		final double frameHeight = (top - bottom) / yCount;

		final float frameLeft = (float) (left + col * frameWidth);
		// Row 0 starts at bottom, so rows grow toward top; for bottom 0, top 1 and yCount 2, row 1
		// spans 0.5 to 1.
		final float frameBottom = (float) (bottom + row * frameHeight);
		final float frameRight = (float) (left + frameWidth * (col + 1));
		final float frameTop = (float) (bottom + frameHeight * (row + 1));
		setFrameTextureCoordinates(frameIndex, frameLeft, frameBottom, frameRight, frameTop);
	}

	private void setFrameTextureCoordinates(int frameIndex, float left, float bottom, float right, float top) {
		int t = frameIndex * SpriteBatch.COORDINATES_PER_SPRITE;
		textureCoordinates[t + LEFT_BOTTOM_X] = left;
		// Slots named BOTTOM receive top and slots named TOP receive bottom, flipping the vertical
		// coordinate; getT0 and getHeight rely on this layout.
		textureCoordinates[t + LEFT_BOTTOM_Y] = top;

		textureCoordinates[t + RIGHT_BOTTOM_X] = right;
		textureCoordinates[t + RIGHT_BOTTOM_Y] = top;

		textureCoordinates[t + RIGHT_TOP_X] = right;
		textureCoordinates[t + RIGHT_TOP_Y] = bottom;

		textureCoordinates[t + LEFT_TOP_X] = left;
		textureCoordinates[t + LEFT_TOP_Y] = bottom;
	}

	public float[] getTextureCoordinates() {
		// Returns the internal array itself, so writes by the caller change this Area.
		return textureCoordinates;
	}

	float getS0(int frameIndex) {
		return textureCoordinates[frameIndex * SpriteBatch.COORDINATES_PER_SPRITE + LEFT_TOP_X];
	}

	float getT0(int frameIndex) {
		return textureCoordinates[frameIndex * SpriteBatch.COORDINATES_PER_SPRITE + LEFT_TOP_Y];
	}

	public float getWidth(int frameIndex) {
		int t = frameIndex * SpriteBatch.COORDINATES_PER_SPRITE;
		return textureCoordinates[t + RIGHT_TOP_X] - textureCoordinates[t + LEFT_TOP_X];
	}

	public float getHeight(int frameIndex) {
		int t = frameIndex * SpriteBatch.COORDINATES_PER_SPRITE;
		// Reads top minus bottom because of the flipped slots, giving a positive height when top
		// exceeds bottom.
		return textureCoordinates[t + LEFT_BOTTOM_Y] - textureCoordinates[t + LEFT_TOP_Y];
	}
}
