/*
 * Contract for one screen driven by SimpleMain: lifecycle, sizing, per-frame touch and key input,
 * and frame updates.
 */
package com.prinetra.lib.simple;

import com.prinetra.lib.collections.Lst;

public interface StateScreen {

	void pause();

	void resume();

	void activate();

	void deactivate();

	void size(int width, int height);

	void touch(Lst<TouchMsg> msgLst);

	void keyPress(KeyMsg msg);

	void frame(double delta);

}
