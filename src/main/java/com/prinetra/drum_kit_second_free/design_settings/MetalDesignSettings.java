/*
 * Fixed look for the metal kit: the texture atlas metal.png, the font font_1.fnt and a mixer font
 * size of 0.06.
 */
package com.prinetra.drum_kit_second_free.design_settings;

import com.prinetra.drum_kit.DesignSettings;

public class MetalDesignSettings implements DesignSettings {
    @Override
    public String getAtlasName() {
        return "metal.png";
    }

    @Override
    public String getFontName() {
        return "font_1.fnt";
    }

    @Override
    public float getMixerFontSize() {
        return 0.06f;
    }
}
