/*
 * Supplies atlas and font names. Mixer font size defaults to 0.08, and the background atlas
 * defaults to the main atlas.
 */
package com.prinetra.drum_kit;

public interface DesignSettings {
    String getAtlasName();
    String getFontName();
    default float getMixerFontSize() {return 0.08f;}
    default String getBgAtlasName() {return getAtlasName();}
}
