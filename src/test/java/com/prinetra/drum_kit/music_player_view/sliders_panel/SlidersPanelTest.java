/*
 * Lays out the music player's slider panel inside a 2 by 1.125 world and checks where its progress
 * and volume sliders end up.
 */
package com.prinetra.drum_kit.music_player_view.sliders_panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinetra.drum_kit.music_player_view.control_panel.Mp3ControlPanel;
import com.prinetra.drum_kit.MetalAtlas;
import com.prinetra.lib.math.floats.Rect2f;
import com.prinetra.lib.textures.TextureAtlas;
import com.prinetra.lib.ui.slide_bar.SlideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlidersPanelTest {

    @Test
    public void aResizeLaysTheSlidersOutAtTheirNewSize() {
        final TextureAtlas atlas = MetalAtlas.load();
        final Mp3ControlPanel controlPanel = new Mp3ControlPanel(atlas, -1.78f, 0, null);
        final SlidersPanel panel = new SlidersPanel(null, controlPanel, atlas);
        final Rect2f world = new Rect2f();
        // Centred on (1, 0.5625), the world spans 0 to 2 across and 0 to 1.125 up, the 640x360
        // landscape shape.
        world.setSize(2f, 1.125f);
        world.getCenter().set(1f, 0.5625f);
        controlPanel.resize(world);
        panel.resize(world);

        // Equal gaps below, between and above the two sliders.
        final SlideBar progress = panel.getProgressSlider();
        final SlideBar volume = panel.getVolumeSlider();
        // Must be positive, so the lower slider does not sit on the panel edge.
        final float gap = progress.getBottom() - panel.getBottom();
        assertTrue(gap > 0);
        assertEquals(gap, volume.getBottom() - progress.getTop(), 1e-5f);
        assertEquals(gap, panel.getTop() - volume.getTop(), 1e-5f);
    }
}
