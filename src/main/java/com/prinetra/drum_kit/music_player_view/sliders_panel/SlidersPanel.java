/*
 * A sliding panel holding a progress slider and a volume slider, tucked under the MP3 control
 * panel's button area. Its width and vertical position are taken from the control panel's
 * ButtonAreaBounds, which Mp3ControlPanel.onChangePos moves. For that reason the control panel has
 * to be resized before this panel, or the bottom value it reads is stale. Touch events are
 * forwarded to both sliders, and set pushes player values into them.
 */
package com.prinetra.drum_kit.music_player_view.sliders_panel;

import com.prinetra.drum_kit.music_player_view.control_panel.Mp3ControlPanel;
import com.prinetra.drum_kit.panels.AutoSlidePanel;
import com.prinetra.drum_kit.panels.ButtonAreaBounds;
import com.prinetra.lib.batchers.sprites.SpriteBatch;
import com.prinetra.lib.math.floats.Rect2f;
import com.prinetra.lib.math.floats.Vector2f;
import com.prinetra.lib.textures.TextureAtlas;
import com.prinetra.lib.ui.Layout;
import com.prinetra.lib.ui.slide_bar.SlideBar;
import com.prinetra.lib.ui.slide_bar.SlideBarListener;

public class SlidersPanel extends AutoSlidePanel
{
    private static final int PROGRESS = 0;
    private static final int VOLUME = 1;

    private static final int SLIDES_COUNT = 2;

    /**
     * Each slider spans 85% of the panel width.
     */
    private static final float SLIDER_WIDTH_PERCENT = 0.85f;

    /**
     * Amount added to the y position so that the panel's top reaches slightly above the button
     * area's bottom and the two panels overlap a little.
     */
    private static final float PANEL_OVERLAP = 0.025f;

    private final SlideBar[] slideBars = new SlideBar[SLIDES_COUNT];
    /**
     * A shared reference rather than a copy, so later moves of the control panel are seen here on
     * the next resize.
     */
    private final ButtonAreaBounds controlPanelButtonAreaBounds;

    public SlidersPanel
            (
                    SlideBarListener slideBarListener,
                    Mp3ControlPanel controlPanel,
                    TextureAtlas buttonsTextureAtlas
            )
    {
        // A speed of -1.78 on x and 0 on y means the panel slides only sideways: it moves left
        // while showing and right while hiding.
        super
                (
                        buttonsTextureAtlas.createTextureRegion
                                ("area_mp3_down_panel"),
                        -1.78f, 0
                );

        // Only the reference is stored at this point; its values are read later, in resize and in
        // the position calculations.
        controlPanelButtonAreaBounds = controlPanel.getButtonAreaBounds();

        slideBars[VOLUME] = new SlideBar
                (
                        buttonsTextureAtlas.createTextureRegion
                                ("area_mp3_rail"),
                        buttonsTextureAtlas.createTextureRegion
                                ("area_mp3_knob"),
                        5f,
                        slideBarListener
                );

        slideBars[PROGRESS] = new SlideBar
                (
                        buttonsTextureAtlas.createTextureRegion
                                ("area_mp3_rail"),
                        buttonsTextureAtlas.createTextureRegion
                                ("area_mp3_knob"),
                        5f,
                        slideBarListener
                );
    }

    @Override
    protected void calcShowedPos(Rect2f uiParentRect)
    {
        // When shown, the panel's right edge is flush with the parent's right edge, and its top
        // sits PANEL_OVERLAP above the button area's bottom.
        showedPos.set
                (
                        uiParentRect.getRight() - getHalfWidth(),
                        controlPanelButtonAreaBounds.getBottom() - getHalfHeight()
                                + PANEL_OVERLAP
                );
    }

    @Override
    protected void calcHidedPos(Rect2f uiParentRect)
    {
        // When hidden, the panel's left edge is at the parent's right edge, so the whole panel is
        // outside the parent, at the same height as when shown.
        hidedPos.set
                (
                        uiParentRect.getRight() + getHalfWidth(),
                        controlPanelButtonAreaBounds.getBottom() - getHalfHeight()
                                + PANEL_OVERLAP
                );
    }

    @Override
    protected boolean needSwitchToShowed()
    {
        return getCenter().x <= showedPos.x;
    }

    @Override
    protected boolean needSwitchToHided()
    {
        return getCenter().x >= hidedPos.x;
    }

    @Override
    public void resize(Rect2f uiRect)
    {
        // Matches the panel width to the control panel's button strip, so the panel must be
        // resized after the control panel.
        setWidthAspect(controlPanelButtonAreaBounds.getWidth());

        // For example, a panel width of 0.6 gives sliders 0.51 wide. Sized before super.resize,
        // which lays them out.
        float sliderWidth = getWidth()*SLIDER_WIDTH_PERCENT;

        for (int i = 0; i < slideBars.length; i++)
        {
            slideBars[i].setWidthAspect(sliderWidth);
        }

        super.resize(uiRect);
    }

    /**
     * Both sliders receive every touch; each slider checks the touch against itself.
     */
    public void touchDown(Vector2f uiPoint, int indexPtr)
    {
        for (int i = 0; i < slideBars.length; i++)
        {
            slideBars[i].onTouchDown(uiPoint, indexPtr);
        }
    }

    public void touchMove(Vector2f uiPoint, int indexPtr)
    {
        for (int i = 0; i < slideBars.length; i++)
        {
            slideBars[i].onTouchMove(uiPoint, indexPtr);
        }
    }

    /**
     * Only the pointer index is passed on a release, so each slider has to match it against the
     * pointer that grabbed it.
     */
    public void touchUp(int indexPtr)
    {
        for (int i = 0; i < slideBars.length; i++)
        {
            slideBars[i].onTouchUp(indexPtr);
        }
    }

    @Override
    protected void onChangePos()
    {
        super.onChangePos();
        // Lays both sliders out inside the panel's own rect after every move, so they travel with
        // it.
        Layout.lineUpRectFullPadding(
            slideBars,
            this,
            slideBars.length,
            1);
    }

    /**
     * Order of arguments is progress first, then volume; it is easy to swap them by mistake.
     */
    public void set(float progress, float volume)
    {
        slideBars[PROGRESS].setValue(progress);
        slideBars[VOLUME].setValue(volume);
    }

    /**
     * Lets callers check which slider raised a SlideBarListener event by comparing references.
     */
    public SlideBar getVolumeSlider()
    {
        return slideBars[VOLUME];
    }

    public SlideBar getProgressSlider()
    {
        return slideBars[PROGRESS];
    }

    @Override
    public void draw(SpriteBatch spriteBatch)
    {
        // The sliders are drawn over the panel background.
        super.draw(spriteBatch);

        for (int i = 0; i < slideBars.length; i++)
        {
            slideBars[i].draw(spriteBatch);
        }
    }
}
