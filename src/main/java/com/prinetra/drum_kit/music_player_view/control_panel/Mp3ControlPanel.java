/*
 * A sliding panel holding five buttons (menu, load, play, stop, repeat) along the right edge of
 * the parent rect. The constructor sizes the buttons and the button area once. Each position
 * change of the panel moves that area and lines the buttons up inside it. Button presses come back
 * through onButtonAction and are turned into Mp3ControlPanelListener calls or into showing and
 * hiding the panel. setMusicInfo pushes the player's playing and looping flags back into the play
 * and repeat check boxes.
 */
package com.prinetra.drum_kit.music_player_view.control_panel;

import com.prinetra.drum_kit.panels.AutoSlidePanel;
import com.prinetra.drum_kit.panels.ButtonAreaBounds;
import com.prinetra.lib.batchers.sprites.SpriteBatch;
import com.prinetra.lib.math.floats.Rect2f;
import com.prinetra.lib.math.floats.Vector2f;
import com.prinetra.lib.music.MusicInfo;
import com.prinetra.lib.textures.TextureAtlas;
import com.prinetra.lib.ui.Layout;
import com.prinetra.lib.ui.buttons.ButtonListener;
import com.prinetra.lib.ui.buttons.TwoFrameButton;
import com.prinetra.lib.ui.buttons.passive.touch_down.PassiveTouchDownCheckBox;
import com.prinetra.lib.ui.buttons.toggle.ToggleActiveTwoFramesButton;
import com.prinetra.lib.ui.buttons.touch_up.TouchUpTwoFrameButton;

public class Mp3ControlPanel extends AutoSlidePanel
        implements ButtonListener
{
    /**
     * Indices into buttons; onButtonAction maps a pressed button back to one of these through
     * indexOf.
     */
    private static final int MENU = 0;
    private static final int LOAD = 1;
    private static final int PLAY = 2;
    private static final int STOP = 3;
    private static final int REPEAT = 4;

    private static final int BUTTONS_COUNT = 5;

    /**
     * Share of the area height given to each button; the remaining 20% becomes the margins in
     * ButtonAreaBounds.set.
     */
    private static final float BUTTONS_HEIGHT_PERCENT = 0.8f;

    /**
     * Height aspect used both for the panel sprite and for the button area, so the two always have
     * equal height.
     */
    private static final float HEIGHT = 0.15f;

    private final TwoFrameButton[] buttons = new TwoFrameButton[BUTTONS_COUNT];
    private final ButtonAreaBounds buttonAreaBounds = new ButtonAreaBounds();

    private final Mp3ControlPanelListener listener;

    public Mp3ControlPanel
            (TextureAtlas buttonsTextureAtlas,
             float speedX, float speedY,
             Mp3ControlPanelListener listener
            )
    {
        super(buttonsTextureAtlas.createTextureRegion("area_buttonsMp3Panel"),
              speedX, speedY
             );

        this.listener = listener;

        buttons[MENU] = new ToggleActiveTwoFramesButton
          (this, buttonsTextureAtlas.createTextureRegion("area_buttonMp3Menu"));

        buttons[LOAD] = new TouchUpTwoFrameButton
          (this, buttonsTextureAtlas.createTextureRegion("area_buttonLoad"));

        buttons[PLAY] = new PassiveTouchDownCheckBox
          (this, buttonsTextureAtlas.createTextureRegion("area_btn_mp3_play"));

        buttons[STOP] = new TouchUpTwoFrameButton
          (this, buttonsTextureAtlas.createTextureRegion("area_buttonStop"));

        buttons[REPEAT] = new PassiveTouchDownCheckBox
          (this, buttonsTextureAtlas.createTextureRegion("area_buttonRepeat"));

        // Sizing must come after all five buttons exist, because ButtonAreaBounds.set scales each
        // of them and reads the first one's width.
        setHeightAspect(HEIGHT);
        buttonAreaBounds.set(HEIGHT, buttons, BUTTONS_HEIGHT_PERCENT);
    }

    /**
     * Returns every button to its idle frame so that no button stays held after a pause.
     */
    public void pause()
    {
        for (int i = 0; i < buttons.length; i++)
        {
            buttons[i].resetToIdle();
        }
    }

    /**
     * Each button gets every touch and decides for itself whether the point hits it.
     */
    public void touchDown(Vector2f uiPoint, int indexPtr)
    {
        for (int i = 0; i < buttons.length; i++)
        {
            buttons[i].touchDown(uiPoint, indexPtr);
        }
    }

    public void touchUp(Vector2f uiPoint, int indexPtr)
    {
        for (int i = 0; i < buttons.length; i++)
        {
            buttons[i].touchUp(uiPoint, indexPtr);
        }
    }

    @Override
    protected void calcShowedPos(Rect2f uiParentRect)
    {
        float top = uiParentRect.getTop();
        // Clamps the panel's top to 3/4 of the parent width; for example, with a parent 1.0 wide
        // and a top of 0.9, the top becomes 0.75.
        float maxTop = uiParentRect.getWidth()*3/4;

        if (top > maxTop)
        {
            top = maxTop;
        }

        // Puts the panel's left edge at parent right minus the button area width, so the whole
        // button strip is inside the parent; the y value lines the area's top up with the clamped
        // top.
        showedPos.set
                (
                        uiParentRect.getRight()
                                + getHalfWidth()
                                - buttonAreaBounds.getWidth(),
                        top - buttonAreaBounds.getHalfHeight()
                );
    }

    protected void calcHidedPos(Rect2f uiParentRect)
    {
        float top = uiParentRect.getTop();
        float maxTop = uiParentRect.getWidth()*3/4;

        if (top > maxTop)
        {
            top = maxTop;
        }

        // Same as the shown position, except that only one button width plus its two margins
        // sticks out past the parent's right edge, which keeps a button reachable while hidden.
        hidedPos.set(uiParentRect.getRight()
                             + getHalfWidth()
                             - buttonAreaBounds.getOneButtonWithMarginsWidth(),
                     top - buttonAreaBounds.getHalfHeight()
                    );
    }

    protected boolean needSwitchToShowed()
    {
        // Shown lies left of hidden, so showing is finished once the centre has moved to or past
        // showedPos.x.
        return getCenter().x <= showedPos.x;
    }

    protected boolean needSwitchToHided()
    {
        // Hiding moves right, so it is finished once the centre reaches or passes hidedPos.x.
        return getCenter().x >= hidedPos.x;
    }

    @Override
    protected void onChangePos()
    {
        super.onChangePos();

        // Keeps the area's vertical centre on the panel and pins its left edge to the panel's left
        // edge; the width comes from ButtonAreaBounds.set.
        buttonAreaBounds.getCenter().set(getCenter());
        buttonAreaBounds.setLeft(getLeft());

        // Lays the buttons out inside the moved area; the area width was computed to fit all of
        // them side by side with margins.
        Layout.lineUpRectFullPadding
                (
                        buttons,
                        buttonAreaBounds,
                        1,
                        buttons.length
                );
    }

    @Override
    public void show()
    {
        // The listener is told before the state changes to SHOWING.
        listener.onMp3ShowControlPanel();
        super.show();
    }

    @Override
    public void hide()
    {
        listener.onMp3HidePanel();
        super.hide();
    }

    /**
     * Matches by reference identity and throws for any object that is not one of the five buttons.
     */
    private int indexOf(Object btn)
    {
        for (int i = 0; i < buttons.length; i++)
        {
            if (buttons[i] == btn)
            {
                return i;
            }
        }

        throw new RuntimeException("Not found btn = " + btn);
    }

    /**
     * Play and repeat only notify the listener when pressed; their checked state is set here from
     * the player's flags.
     */
    public void setMusicInfo(MusicInfo musicInfo)
    {
        ((PassiveTouchDownCheckBox) buttons[Mp3ControlPanel.PLAY])
                .setChecked(musicInfo.isPlaying);
        ((PassiveTouchDownCheckBox) buttons[Mp3ControlPanel.REPEAT])
                .setChecked(musicInfo.isLooping);
    }

    @Override
    public void onButtonAction(Object btn)
    {
        int i = indexOf(btn);
        switch (i)
        {
            case MENU:
            {
                // The menu toggle's checked state selects the direction in which the panel slides.
                if (((ToggleActiveTwoFramesButton) btn).isChecked())
                {
                    show();
                }
                else
                {
                    hide();
                }

                break;
            }
            case LOAD:
            {
                listener.onMp3Load();
                break;
            }
            case Mp3ControlPanel.PLAY:
            {
                listener.onMp3PlayTouchDown();
                break;
            }
            // Play is unchecked here before the listener runs, so the play box reads off even
            // before the next setMusicInfo call.
            case Mp3ControlPanel.STOP:
            {
                ((PassiveTouchDownCheckBox) buttons[PLAY]).setChecked(false);

                listener.onMp3Stop();
                break;
            }
            case Mp3ControlPanel.REPEAT:
            {
                listener.onMp3RepeatTouchDown();
                break;
            }
            default:
            {
                throw new RuntimeException("Unknown btn = " + btn);
            }
        }
    }

    @Override
    public void draw(SpriteBatch spriteBatch)
    {
        // The panel background is drawn first, so the buttons appear on top of it.
        super.draw(spriteBatch);

        for (int i = 0; i < buttons.length; i++)
        {
            buttons[i].draw(spriteBatch);
        }
    }

    /**
     * Returns the live bounds object; SlidersPanel keeps this reference and reads its bottom and
     * width.
     */
    public ButtonAreaBounds getButtonAreaBounds()
    {
        return buttonAreaBounds;
    }
}
