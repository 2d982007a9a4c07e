/*
 * Holds an array of TextureArea frames and a selected frame index, answering aspect and region
 * queries for the current frame.
 */
package com.prinetra.lib.textures;

public class MultiFrameTextureRegion {

    private int frame;
    private TextureArea[] regions;

    public MultiFrameTextureRegion(){
    }

    public MultiFrameTextureRegion(TextureArea region){
        // Constructors reject null, but the no-argument one leaves regions null until setRegions
        // is called.
        if(region == null)
            throw new NullPointerException("Create MultiFrameTextureRegion with null region");
        regions = new TextureArea[1];
        regions[0] = region;
    }

    public MultiFrameTextureRegion(TextureArea[] regions){
        if(regions == null)
            throw new NullPointerException("Create MultiFrameTextureRegion with null regions");
        this.regions = regions;
    }

    public float getAspect() {
        return regions[frame].aspect();
    }

    public int getFrame() {
        return frame;
    }

    public TextureArea getTextureRegion() {
        return regions[frame];
    }

    public void setRegions(TextureArea[] regions) {
        this.regions = regions;
    }

    public void setRegion(TextureArea region) {
        // Replaces frame 0 only, in the existing array.
        regions[0] = region;
    }

    public void setFrame(int frame) {
        // Not checked against the array length; an out-of-range value fails on the next getter.
        this.frame = frame;
    }
}
