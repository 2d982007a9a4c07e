/*
 * Arranges units of equal size into a rows-by-cols grid that fills the container, with equal
 * padding between units and at the edges, by setting each unit's center. Sizes come from the first
 * unit only, and the direction decides whether row 0 sits at the bottom or at the top.
 */
package com.prinetra.lib.ui;

import com.prinetra.lib.math.floats.Rect2f;
import com.prinetra.lib.math.floats.Vector2f;

public class Layout{
	
	public enum Direction{
		UP, // снизу вверх
		DOWN // cверху вниз
	}
	
	public static void lineUpRectFullPadding(LayoutableUnit[] units, Rect2f container, int rows, int cols){
		lineUpRectFullPadding(units, container, rows, cols, Direction.UP);
	}
	
	public static void lineUpRectFullPadding(LayoutableUnit[] units, Rect2f container, int rows, int cols, Direction direction){
		Vector2f cr = container.getCenter();
		lineUpRectFullPadding(units, cr.x, cr.y, container.getWidth(), container.getHeight(), rows, cols, direction);
	}
	
	private static void lineUpRectFullPadding(LayoutableUnit[] units, float x, float y, float width, float height, int rows, int cols, Direction direction){
		// Units are read row-major as row * cols + col, so the array must hold exactly rows * cols
		// entries.
		if(units.length != rows * cols) throw new IllegalArgumentException("units.length != rows * cols; rows = " + rows + "; cols = " + cols);
		float ow = units[0].getWidth();
		float oh = units[0].getHeight();
		// Leftover space is split into cols + 1 equal gaps; e.g. width 100 and three units 20 wide
		// give padX = 40 / 4 = 10, so centers land 20, 50 and 80 from the left edge.
		float padX = (width - cols * ow) / (cols + 1);
		float padY = (height - rows * oh) / (rows + 1);
		float lx = x - width * 0.5f;
		float byl = y - height * 0.5f;
		float uyl = y + height * 0.5f;
		float of1 = ow * 0.5f + padX;
		float of2 = oh * 0.5f + padY;
		for(int row = 0; row < rows; row++) for(int col = 0; col < cols; col++){
			LayoutableUnit unit = units[row * cols + col];
			switch(direction){
				case UP -> unit.getCenter().set(lx + of1 + col * (padX + ow), byl + of2 + row * (padY + oh));
				case DOWN -> unit.getCenter().set(lx + of1 + col * (padX + ow), uyl - of2 - row * (padY + oh));
				default -> throw new RuntimeException();
			}
		}
	}
	
}
