/*
 * Single-texture sprite: a Rect2f whose size can be set from its TextureArea's aspect, and which
 * draws itself by passing its center, hw, hh, scale and angle to a SpriteBatch.
 */
package com.prinetra.lib.sprites;

import com.prinetra.lib.batchers.sprites.SpriteBatch;
import com.prinetra.lib.math.floats.Rect2f;
import com.prinetra.lib.textures.TextureArea;
import com.prinetra.lib.ui.LayoutableUnit;

public class BaseSprite extends Rect2f implements LayoutableUnit {

    protected float scale = 1f;
    protected float angle;
    protected TextureArea region;

    public BaseSprite(){
    }

    public BaseSprite(TextureArea textRegion) {
        this.region = textRegion;
    }

    public BaseSprite(TextureArea textRegion, float height) {
        this(textRegion);
        // Runs after region is assigned, because the aspect is read from region.
        setHeightAspect(height);
    }

    public TextureArea getRegion() {
        return region;
    }

    // aspect
    public void setWidthAspect(float width) {
        // Needs a non-null region, so a sprite built with the no-argument constructor cannot call
        // this until a subclass sets region.
        setWidthAspect(width, region.aspect());
    }

    public void setHeightAspect(float height) {
        setHeightAspect(height, region.aspect());
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void draw(SpriteBatch batch) {
        // scale stays 1 unless a subclass changes it; angle is whatever setAngle last stored.
        batch.draw(region, center.x, center.y, hw, hh, scale, angle);
    }
}
