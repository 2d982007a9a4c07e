/*
 * Axis-aligned rectangle stored as a center point plus half width and half height, with y growing
 * upward since top is center.y plus hh. Edge setters move the center and keep the current size, so
 * the size has to be set before edges are placed.
 */
package com.prinetra.lib.math.floats;

public class Rect2f {
	protected float hw, hh;
	protected final Vector2f center = new Vector2f();
	
	public void set(Rect2f other) {
		center.set(other.center);
		hw = other.hw;
		hh = other.hh;
	}
	
	public void setHalfSize(float hw, float hh){
		this.hw = hw;
		this.hh = hh;
	}
	
	public void setSize(float width, float height){
		this.hw = width * 0.5f;
		this.hh = height * 0.5f;
	}
	
	public void setWidthAspect(float width, float aspect){
		hw = width * 0.5f;
		// Aspect is width over height: width 16 with aspect 2 gives half sizes 8 and 4.
		hh = hw / aspect;
	}
	
	public void setHeightAspect(float height, float aspect){
		hh = height * 0.5f;
		hw = hh * aspect;
	}
	
	public void setWidth(float width){
		hw = width * 0.5f;
	}
	
	public void setHeight(float height){
		hh = height * 0.5f;
	}
	
	public void setLeft(float left){
		center.x = left + hw;
	}
	
	public void setTop(float top){
		center.y = top - hh;
	}
	
	public void setRight(float right){
		center.x = right - hw;
	}

	public void setBottom(float bottom){
		center.y = bottom + hh;
	}
	
	public float getLeft(){
		return center.x - hw;
	}
	
	public float getRight(){
		return center.x + hw;
	}
	
	public float getBottom(){
		return center.y - hh;
	}
	
	public float getTop(){
		return center.y + hh;
	}
	
	public Vector2f getCenter(){
		// Returns the live center, so changing it moves the rectangle.
		return center;
	}
	
	public void setCenter(Vector2f center){
		this.center.set(center);
	}
	
	public float getWidth(){
		return 2.0f * hw;
	}
	
	public float getHeight(){
		return 2.0f * hh;
	}

	public float getHalfWidth(){
		return hw;
	}

	public float getHalfHeight(){
		return hh;
	}
	
	public boolean vecInRect(Vector2f vec){
		// Points exactly on an edge count as inside.
		return vec.x >= this.getLeft()
				&& vec.x <= this.getRight()
				&& vec.y >= this.getBottom()
				&& vec.y <= this.getTop();
	}
	
	public boolean intersect(Rect2f other){
		// Rectangles that only touch at an edge count as intersecting.
		return !(this.getLeft() > other.getRight())
				&& !(this.getRight() < other.getLeft())
				&& !(this.getBottom() > other.getTop())
				&& !(this.getTop() < other.getBottom());
	}
}
