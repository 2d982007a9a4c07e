/*
 * Pairs a texture with a rectangle in texture coordinates, where the default 0..1 rectangle covers
 * the whole texture. Pixel sizes multiply the rectangle's extent by the texture's dimensions, and
 * split cuts the rectangle into a grid of equal cells that all share the same texture.
 */
package com.prinetra.lib.textures;

public class TextureArea{
	private final Texture texture;
	private final Area area;
	
	public TextureArea(Texture texture){
		this(texture, 0f, 0f, 1f, 1f);
	}
	
	public TextureArea(Texture texture, float s0, float t0, float s1, float t1){
		this(texture, new Area(s0, t0, s1, t1));
	}
	
	public TextureArea(Texture texture, Area area){
		this.texture = texture;
		this.area = area;
	}
	
	public Texture getTexture(){
		return texture;
	}

	public Area getArea(){
		return area;
	}
	
	public int getWidthPX(){
		return (int) (area.getWidth(0) * texture.width());
	}
	
	public int getHeightPX(){
		return (int) (area.getHeight(0) * texture.height());
	}
	
	public float aspect(){
		return getWidthPX() / (float) getHeightPX();
	}
	
	/**
	 * Cells are made row by row, left to right, and filling stops after count cells; e.g. split(1,
	 * 2, 2) on the full 0..1 area gives s ranges 0..0.5 and 0.5..1.
	 */
	public TextureArea[] split(int height, int width, int count){
		TextureArea[] result = new TextureArea[count];
		float cellWidth = area.getWidth(0) / width;
		float cellHeight = area.getHeight(0) / height;
		int idx = 0;
		for(int h = 0; h < height; h++){
			for(int w = 0; w < width; w++){
				float s0 = area.getS0(0) + w * cellWidth;
				float t0 = area.getT0(0) + h * cellHeight;
				result[idx] = new TextureArea(texture, s0, t0, s0 + cellWidth, t0 + cellHeight);
				if(idx == (count - 1)) return result;
				idx++;
			}
		}
		return result;
	}
	
}
