package com.prinetra.drum_kit;

import com.prinetra.engine.core.Engine;
import com.prinetra.lib.files.Files;
import com.prinetra.lib.textures.AreaAtlas;
import com.prinetra.lib.textures.Texture;
import com.prinetra.lib.textures.TextureAtlas;

/**
 * The metal kit's atlas, loaded from assets and uploaded, for tests of the pieces drawn from it.
 */
public class MetalAtlas {
    public static TextureAtlas load() {
        final Files files = Engine.getFactory().getFiles();
        final AreaAtlas areas = new AreaAtlas(files, "asset:autoload/atlases/metal.atlas");
        final Texture texture = new Texture(Engine.getFactory().getGL(), files.createFile("asset:autoload/atlases/" + areas.getTextureName()));
        texture.reload();
        return new TextureAtlas(areas, texture);
    }
}
