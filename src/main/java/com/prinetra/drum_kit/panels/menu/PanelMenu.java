/*
 * A sliding menu bar at the top-left with eight buttons, whose presses become MainMenuListener
 * calls. The button constants double as array indices, and onButtonAction finds a pressed button's
 * index by identity before it dispatches. Record and play are kept mutually exclusive here. The
 * menu toggle slides the panel between a shown position, where the whole button row is visible,
 * and a hidden one, where only one button's width remains. The owner must forward draw, touch and
 * pause calls, and must call onStartTrack or onStopTrack so that the play button matches playback.
 */
package com.prinetra.drum_kit.panels.menu;

import com.prinetra.drum_kit.panels.AutoSlidePanel;
import com.prinetra.drum_kit.panels.ButtonAreaBounds;
import com.prinetra.lib.batchers.sprites.SpriteBatch;
import com.prinetra.lib.math.floats.Rect2f;
import com.prinetra.lib.math.floats.Vector2f;
import com.prinetra.lib.textures.TextureAtlas;
import com.prinetra.lib.ui.Layout;
import com.prinetra.lib.ui.buttons.ButtonListener;
import com.prinetra.lib.ui.buttons.TwoFrameButton;
import com.prinetra.lib.ui.buttons.glue.GlueTwoFrameButton;
import com.prinetra.lib.ui.buttons.toggle.ToggleActiveTwoFramesButton;
import com.prinetra.lib.ui.buttons.touch_up.TouchUpTwoFrameButton;

public class PanelMenu extends AutoSlidePanel implements ButtonListener {

    /**
     * These are indices into buttons and the cases of onButtonAction; BUTTONS_COUNT must stay one
     * past the largest of them.
     */
    private static final int RECORD = 0;

    private static final int PLAY = 1;

    private static final int STOP = 2;

    private static final int REPEAT = 3;

    private static final int LOAD = 4;

    private static final int MOVE = 5;

    private static final int MIXER = 6;

    private static final int MENU = 7;

    private static final int BUTTONS_COUNT = 8;

    private final MainMenuListener listener;

    private final TwoFrameButton[] buttons = new TwoFrameButton[BUTTONS_COUNT];

    private final ButtonAreaBounds buttonAreaBounds = new ButtonAreaBounds();

    /**
     * The panel height is passed to setHeightAspect, and the button area is given the same height
     * together with BUTTONS_HEIGHT_PERCENT.
     */
    private static final float HEIGHT = 0.15f;

    private static final float BUTTONS_HEIGHT_PERCENT = 0.8f;

    public PanelMenu(MainMenuListener listener, TextureAtlas atlas) {
        super(atlas.createTextureRegion("area_buttonsPanel"), 1.5f, 0f);

        this.listener = listener;

        // The casts in onButtonAction rely on RECORD and PLAY being GlueTwoFrameButton and on
        // REPEAT, MOVE and MENU being ToggleActiveTwoFramesButton, so changing a class here means
        // changing those casts too.
        buttons[RECORD] = new GlueTwoFrameButton(this, atlas.createTextureRegion("area_buttonRecord"));
        buttons[PLAY] = new GlueTwoFrameButton(this, atlas.createTextureRegion("area_buttonPlay"));
        buttons[STOP] = new TouchUpTwoFrameButton(this, atlas.createTextureRegion("area_buttonStop"));
        buttons[REPEAT] = new ToggleActiveTwoFramesButton(this, atlas.createTextureRegion("area_buttonRepeat"));
        buttons[LOAD] = new TouchUpTwoFrameButton(this, atlas.createTextureRegion("area_buttonLoad"));
        buttons[MOVE] = new ToggleActiveTwoFramesButton(this, atlas.createTextureRegion("area_buttonMove"));
        buttons[MIXER] = new TouchUpTwoFrameButton(this, atlas.createTextureRegion("area_buttonMixer"));
        buttons[MENU] = new ToggleActiveTwoFramesButton(this, atlas.createTextureRegion("area_buttonMenu"));

        setHeightAspect(HEIGHT);
        buttonAreaBounds.set(HEIGHT, buttons, BUTTONS_HEIGHT_PERCENT);
    }

    @Override
    public void draw(SpriteBatch batch) {
        super.draw(batch);

        for (int i = 0; i < buttons.length; ++i)
            buttons[i].draw(batch);
    }

    /**
     * Stops at the first button that takes the touch, so one press reaches at most one button.
     */
    public void touchDown(Vector2f point, int pointer) {
        for (int i = 0; i < buttons.length; ++i) {
            if (buttons[i].touchDown(point, pointer))
                return;
        }
    }

    /**
     * Every button receives each release, with no early exit as in touchDown.
     */
    public void touchUp(Vector2f point, int pointer) {
        for (int i = 0; i < buttons.length; ++i) {
            buttons[i].touchUp(point, pointer);
        }
    }

    /**
     * Stops through the listener before resetting the buttons, so pausing goes down the same path
     * as the stop button.
     */
    public void pause() {
        listener.onMainMenuStop();
        for (int i = 0; i < buttons.length; ++i) buttons[i].resetToIdle();
    }

    @Override
    protected void calcShowedPos(Rect2f vpWorldBounds) {
        // Puts the panel's right edge at the viewport's left plus the button-area width, and its
        // top at the viewport's top; for example, left 0 and area width 1.2 give a right edge of
        // 1.2.
        final float top = vpWorldBounds.getTop();
        showedPos.set(vpWorldBounds.getLeft() - getHalfWidth() + buttonAreaBounds.getWidth(), top - buttonAreaBounds.getHalfHeight());
    }

    @Override
    protected void calcHidedPos(Rect2f vpWorldBounds) {
        final float top = vpWorldBounds.getTop();
        // Like the shown position, except that only one button plus its margins stays past the
        // viewport's left edge.
        hidedPos.set(vpWorldBounds.getLeft() - getHalfWidth() + buttonAreaBounds.getOneButtonWithMarginsWidth(), top - buttonAreaBounds.getHalfHeight());
    }

    @Override
    protected void onChangePos() {
        // Keeps the button area centred on the panel and flush with its right edge, then lays the
        // buttons out in one row of buttons.length columns; this runs on each position change, so
        // the buttons follow the slide.
        buttonAreaBounds.getCenter().set(getCenter());
        buttonAreaBounds.setRight(getRight());
        Layout.lineUpRectFullPadding(buttons, buttonAreaBounds, 1, buttons.length);
    }

    @Override
    protected boolean needSwitchToShowed() {
        // Showing moves right, so that slide ends once the centre reaches or passes showedPos.x;
        // hiding moves left and ends at or below hidedPos.x.
        return getCenter().x >= showedPos.x;
    }

    @Override
    protected boolean needSwitchToHided() {
        return getCenter().x <= hidedPos.x;
    }

    private int indexOf(Object button) {
        for (int i = 0; i < buttons.length; ++i) {
            if (buttons[i] == button)
                return i;
        }
        // Reached only for an object that is not one of the buttons created in the constructor.
        throw new RuntimeException("Not found btn = " + button);
    }

    /**
     * The owner calls this pair so that the play button's checked state follows the sampler,
     * including when playback stops or starts somewhere other than this panel.
     */
    public void onStopTrack() {
        ((GlueTwoFrameButton) buttons[PLAY]).setChecked(false);
    }

    public void onStartTrack() {
        ((GlueTwoFrameButton) buttons[PLAY]).setChecked(true);
    }

    @Override
    public void onButtonAction(Object button) {
        final int index = indexOf(button);
        switch (index) {
            case RECORD:
                // Record is refused while play is checked: the record button is unchecked again
                // and the listener is not told.
                if (((GlueTwoFrameButton) buttons[PLAY]).isChecked()) {
                    ((GlueTwoFrameButton) button).setChecked(false);
                } else {
                    listener.onMainMenuRecord();
                }
                break;
            // Both latching buttons are unchecked before the listener is notified.
            case STOP:
                ((GlueTwoFrameButton) buttons[PLAY]).setChecked(false);
                ((GlueTwoFrameButton) buttons[RECORD]).setChecked(false);
                listener.onMainMenuStop();
                break;
            case PLAY:
                // Play is refused while recording, and if the listener reports that nothing
                // started, play is unchecked so it does not stay checked.
                if (((GlueTwoFrameButton) buttons[RECORD]).isChecked()) {
                    ((GlueTwoFrameButton) button).setChecked(false);
                } else {
                    if (!listener.onMainMenuStart())
                        ((GlueTwoFrameButton) buttons[PLAY]).setChecked(false);
                }
                break;
            case REPEAT:
                listener.onMainMenuRepeatChanged(((ToggleActiveTwoFramesButton) button).isChecked());
                break;
            case LOAD:
                listener.onMainMenuLoad();
                break;
            case MOVE:
                listener.onMainMenuMoveChanged(((ToggleActiveTwoFramesButton) button).isChecked());
                break;
            case MIXER:
                listener.onMainMenuMixer();
                break;
            case MENU:
                // The menu toggle's checked state drives the slide: checked shows the panel,
                // unchecked hides it.
                if (((ToggleActiveTwoFramesButton) button).isChecked()) {
                    show();
                } else {
                    hide();
                }
                break;
            default:
                throw new RuntimeException("Unknown index = " + index);
        }
    }
}
