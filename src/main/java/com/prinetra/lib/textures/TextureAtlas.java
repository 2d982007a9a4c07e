/*
 * Binds one texture to an AreaAtlas of named areas and builds a new TextureArea over that shared
 * texture for each lookup; reload is forwarded to the texture.
 */
package com.prinetra.lib.textures;

public class TextureAtlas{
	private final Texture texture;
	private final AreaAtlas areaAtlas;

	public TextureAtlas(AreaAtlas areaAtlas, Texture texture){
		this.texture = texture;
		this.areaAtlas = areaAtlas;
	}
	
	public TextureArea createTextureRegion(String name){
		return new TextureArea(texture, areaAtlas.getArea(name));
	}
	
	public TextureArea createTextureRegion(String name, int idx){
		return new TextureArea(texture, areaAtlas.getArea(name, idx));
	}
	
	public void reload(){
		texture.reload();
	}

	public Texture getTexture(){
		return texture;
	}

	@Override
	public String toString(){
		return "TextureAtlas: " + texture.getFile().getURI();
	}
}
