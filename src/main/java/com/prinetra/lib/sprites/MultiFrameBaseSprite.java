/*
 * Multi-frame counterpart of BaseSprite: holds a TextureArea array and a frame index, sizes itself
 * from the current frame's aspect and draws only that frame through a SpriteBatch.
 */
package com.prinetra.lib.sprites;

import com.prinetra.lib.batchers.sprites.SpriteBatch;
import com.prinetra.lib.math.floats.Rect2f;
import com.prinetra.lib.textures.TextureArea;
import com.prinetra.lib.ui.LayoutableUnit;

public class MultiFrameBaseSprite extends Rect2f implements LayoutableUnit {

    protected float angle;
    protected TextureArea[] regions;
    /**
     * Index into regions; nothing here changes it, so it stays 0 unless a subclass sets it, and it
     * must stay within the array.
     */
    protected int frame;
    protected float scale = 1f;

    public MultiFrameBaseSprite(){
    }

    public MultiFrameBaseSprite(TextureArea[] textRegions) {
        this.regions = textRegions;
    }

    // aspect
    public void setWidthAspect(float width) {
        setWidthAspect(width, regions[frame].aspect());
    }

    public void setHeightAspect(float height) {
        setHeightAspect(height, regions[frame].aspect());
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void draw(SpriteBatch batch) {
        batch.draw(regions[frame], center.x, center.y, hw, hh, scale, angle);
    }
}
