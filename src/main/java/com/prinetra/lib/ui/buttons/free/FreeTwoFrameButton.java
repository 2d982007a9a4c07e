/*
 * A momentary button: the region is split into two side-by-side halves, the second is shown while
 * pressed and the first after release, and the listener is notified on both press and release.
 */
package com.prinetra.lib.ui.buttons.free;

import com.prinetra.lib.math.floats.Vector2f;
import com.prinetra.lib.textures.TextureArea;
import com.prinetra.lib.ui.buttons.ButtonListener;
import com.prinetra.lib.ui.buttons.TwoFrameButton;

/**
 * Кнопка, котороя при нажатии меняет фрейм, а при отпускании возвращает первоначальный
 */
public class FreeTwoFrameButton extends TwoFrameButton{
	public FreeTwoFrameButton(ButtonListener listener, TextureArea region){
		super(listener, region.split(1, 2, 2));
	}
	
	@Override
	protected void processTouchDown(Vector2f point){
		frame = 1;
		sendToListener();
	}
	
	@Override
	protected void processTouchUp(Vector2f point){
		frame = 0;
		sendToListener();
	}
	
	@Override
	public void resetToIdle(){
		super.resetToIdle();
		frame = 0;
	}
}
