package com.prinetra.lib.simple;

/**
 * Interface to listen for UI Touch events via the {@link SimpleMain#registerUITouchListener(UITouchListener)} method.
 * Note: all events will be received on the system defined UI thread, not the GL thread.
 */
public interface UITouchListener {
	/**
	 * Called before the matching message is posted to GL; moves aren't reported.
	 */
	void onUITouchDown(int pointerId, float x, float y);

	void onUITouchUp(int pointerId, float x, float y);
}
