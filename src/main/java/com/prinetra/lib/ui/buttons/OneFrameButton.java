/*
 * A rectangular button drawn with a single texture region that tracks one press at a time by
 * pointer id. touchDown accepts a press only inside the rectangle while not already pressed, and
 * touchUp releases only for the same pointer. Subclasses react through processTouchDown and
 * processTouchUp and call sendToListener when they want to notify.
 */
package com.prinetra.lib.ui.buttons;

import com.prinetra.lib.batchers.sprites.SpriteBatch;
import com.prinetra.lib.math.floats.Rect2f;
import com.prinetra.lib.math.floats.Vector2f;
import com.prinetra.lib.textures.TextureArea;
import com.prinetra.lib.ui.LayoutableUnit;
import lombok.Setter;

public class OneFrameButton extends Rect2f implements LayoutableUnit{
	@Setter protected float scale = 1.0f;
	protected final TextureArea region;
	private final ButtonListener listener;
	private boolean pressed;
	/**
	 * Id of the touch that pressed the button, so that lifting another finger does not release it.
	 */
	private int pointer;
	
	public OneFrameButton(ButtonListener listener, TextureArea region){
		this.region = region;
		this.listener = listener;
	}
	
	/**
	 * Passes the region's pixel width-to-height ratio, so the button's size follows the image's
	 * proportions.
	 */
	public void setHeightAspect(float height){
		setHeightAspect(height, region.aspect());
	}
	
	public void setWidthAspect(float width){
		setWidthAspect(width, region.aspect());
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
	
	public void draw(SpriteBatch batch){
		batch.draw(region, center.x, center.y, hw, hh, scale, 0);
	}
	
}
