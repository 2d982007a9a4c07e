/*
 * Places the added children in one horizontal row inside the container by writing each child's
 * center, so update must be called again after children or the container change. The container
 * width is split evenly into one slot per child, and gravity chooses the row's vertical position.
 */
package com.prinetra.lib.ui;

import com.prinetra.lib.collections.SimpleLst;
import com.prinetra.lib.math.floats.Rect2f;

public class FlowLayout{
	private final SimpleLst<LayoutableUnit> childs = new SimpleLst<>();
	private final Rect2f container;
	private Gravity gravity;
	private float leftPadding, rightPadding, topPadding, bottomPadding;
	
	public FlowLayout(Rect2f container, Gravity gravity){
		this.container = container;
		this.gravity = gravity;
	}
	
	public void setPaddings(float left, float right, float top, float bottom){
		leftPadding = left;
		rightPadding = right;
		topPadding = top;
		bottomPadding = bottom;
	}
	
	private void setHorizontalPaddings(float both){
		leftPadding = both;
		rightPadding = both;
	}
	
	public void addChild(LayoutableUnit child){
		childs.add(child);
	}
	
	public void update(){
		lineUpHorizontal();
	}
	
	private void lineUpHorizontal(){
		// BOTTOM needs at least one child, since it reads the first child's size.
		int count = childs.getLength();
		float width = container.getWidth() / count; //TODO это не верно и нужно учитывать отступы
		float x = width / 2f + container.getLeft();
		float y;
		switch(gravity){
			case CENTER -> y = container.getCenter().y;
			case BOTTOM -> {
				LayoutableUnit c0 = childs.get(0);
				// Lifts the first child's half-height above the bottom edge, plus half the gap
				// between slot width and child width; e.g. bottom 0, slot width 100 and a 40x40
				// child give y = 20 + 50 - 20 = 50.
				y = container.getBottom() + c0.getHeight() / 2f + width / 2f - c0.getWidth() / 2f;
			}
			default -> throw new RuntimeException("gravity = " + gravity);
		}
		
		for(int i = 0; i < count; i++){
			childs.get(i).getCenter().set(x, y);
			x += width;
		}
	}
	
	
}
