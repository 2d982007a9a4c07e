/*
 * Uses the same press logic as the single-frame button, but draws whichever region frame selects,
 * and subclasses switch frame in their touch hooks. A press belongs to the pointer that started
 * it, and resetToIdle clears the pressed state without any touch-up.
 */
package com.prinetra.lib.ui.buttons;

import com.prinetra.lib.batchers.sprites.SpriteBatch;
import com.prinetra.lib.math.floats.Rect2f;
import com.prinetra.lib.math.floats.Vector2f;
import com.prinetra.lib.textures.TextureArea;
import com.prinetra.lib.ui.LayoutableUnit;

public class TwoFrameButton extends Rect2f implements LayoutableUnit{
	private final ButtonListener listener;
	private final TextureArea[] regions;
	/**
	 * Index into regions; it must stay below the array length, because draw and the aspect setters
	 * read regions[frame].
	 */
	protected int frame;
	private boolean pressed;
	private int pointer;
	
	public TwoFrameButton(ButtonListener listener, TextureArea[] regions){
		this.regions = regions;
		this.listener = listener;
	}
	
	/**
	 * The aspect comes from the region of the current frame.
	 */
	public void setHeightAspect(float height){
		setHeightAspect(height, regions[frame].aspect());
	}
	
	public void setWidthAspect(float width){
		setWidthAspect(width, regions[frame].aspect());
	}
	
	public final boolean touchDown(Vector2f p, int pointer){
		if(pressed || !vecInRect(p)) return false;
		this.pointer = pointer;
		pressed = true;
		processTouchDown(p);
		return true;
	}
	
	protected void processTouchDown(Vector2f p){
	
	}
	
	public final boolean touchUp(Vector2f p, int pointer){
		if(!pressed || this.pointer != pointer) return false;
		pressed = false;
		processTouchUp(p);
		return true;
	}
	
	protected void processTouchUp(Vector2f p){
	
	}
	
	protected void sendToListener(){
		if(listener != null) listener.onButtonAction(this);
	}
	
	public void resetToIdle(){
		pressed = false;
	}
	
	public void draw(SpriteBatch batch){
		batch.draw(regions[frame], center.x, center.y, hw, hh, 1, 0);
	}
	
}
