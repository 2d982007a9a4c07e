/*
 * Callback that receives the object that triggered an action.
 */
package com.prinetra.lib.ui;

public interface ActionListener{
	
	void actionPerformed(Object actionSource);
}
