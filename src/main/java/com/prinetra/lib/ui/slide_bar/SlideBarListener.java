/*
 * Callbacks from SlideBar, passing the source bar and its knob value from 0 to 1.
 */
package com.prinetra.lib.ui.slide_bar;

public interface SlideBarListener {

	void onSlideBarTouchMoveKnob(SlideBar slideBar, float value);

	void onSlideBarTouchUpKnob(SlideBar slideBar, float value);
}
