/*
 * Callback that a button invokes with itself as the argument when it reports an action.
 */
package com.prinetra.lib.ui.buttons;

public interface ButtonListener{
	
	void onButtonAction(Object button);
}
