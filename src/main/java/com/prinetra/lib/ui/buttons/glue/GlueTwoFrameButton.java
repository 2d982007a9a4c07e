/*
 * A latching button made from a region split into two halves: the first press sets checked, shows
 * the second half and notifies the listener. Release keeps it latched, and further presses do
 * nothing until setChecked(false) is called.
 */
package com.prinetra.lib.ui.buttons.glue;

import com.prinetra.lib.math.floats.Vector2f;
import com.prinetra.lib.textures.TextureArea;
import com.prinetra.lib.ui.buttons.ButtonListener;
import com.prinetra.lib.ui.buttons.TwoFrameButton;

/**
 * Кнопка, котороя может быть постоянно зажата
 */
public class GlueTwoFrameButton extends TwoFrameButton{
	private boolean checked;

	public GlueTwoFrameButton(ButtonListener listener, TextureArea region){
		super(listener, region.split(1, 2, 2));
	}
	
	protected void processTouchDown(Vector2f point){
		if(!checked){
			setChecked(true);
			sendToListener();
		}
	}
	
	public void setChecked(boolean flag){
		checked = flag;
		this.frame = checked ? 1 : 0;
	}
	
	public boolean isChecked(){
		return checked;
	}
	
}
