/*
 * Draws a label sprite that follows a drum. The constructor sizes it from the caption texture and
 * the inch settings, update recomputes its corners from the drum's current scale, angle and
 * center, and draw submits those corners. update must run before draw each frame, because draw
 * only uses the vertexes stored by the last update.
 */
package com.prinetra.drum_kit.midi.controllers;

import com.prinetra.lib.batchers.sprites.SpriteBatch;
import com.prinetra.lib.batchers.sprites.SpriteVertexes;
import com.prinetra.lib.textures.Area;
import com.prinetra.lib.textures.Texture;
import com.prinetra.lib.textures.TextureArea;
import com.prinetra.lib.textures.TextureAtlas;

class Caption {
    private final SpriteVertexes vertexes = new SpriteVertexes();
    private final Texture texture;
    private final Area area;
    private final float hw;
    private final float hh;
    private final float verticalDelta;
    private final float horizontalDelta;

    Caption(TextureAtlas textureAtlas, BaseDrumParams drumParams) {
        TextureArea textureArea = textureAtlas.createTextureRegion(drumParams.captionArea);
        this.texture = textureArea.getTexture();
        this.area = textureArea.getArea();
        // Half height in world units, with the half width derived from the texture area's aspect;
        // e.g. captionInch 1, inchToWorld 2 and aspect 3 give hh 1 and hw 3.
        this.hh = drumParams.captionInch * drumParams.inchToWorld * 0.5f;
        this.hw = hh * textureArea.aspect();
        this.verticalDelta = drumParams.captionVerticalDelta;
        this.horizontalDelta = drumParams.captionHorizontalDelta;
    }

    void update(Drum drum) {
        final float scale = drum.getScale();
        final float radians = drum.getAngle();
        // The deltas are fractions of the drum's half extents, so the offset shrinks together with
        // the drum during a kick.
        final float verticalDelta = this.verticalDelta * drum.getHalfHeight() * scale;
        final float horizontalDelta = this.horizontalDelta * drum.getHalfWidth() * scale;
        final float cx = drum.getCenter().x;
        final float cy = drum.getCenter().y;
        // The offset is applied before the rotation, so the caption keeps the same place relative
        // to the drum as it turns.
        vertexes.center(hw, hh).scale(scale).move(horizontalDelta, verticalDelta).rotate(radians).move(cx, cy);
    }

    void draw(SpriteBatch spriteBatch) {
        spriteBatch.draw(texture, vertexes.getArray(), area.getTextureCoordinates());
    }
}
