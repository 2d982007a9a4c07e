/*
 * Player view that ties a control panel and a sliders panel to a Music source. It forwards touches
 * to the panels and polls the music state every 0.1 seconds into a shared MusicInfo. That
 * MusicInfo drives the sliders, the control panel and the time text. The view answers the panels'
 * callbacks by playing, pausing, seeking, looping, setting volume or opening the file dialog.
 */
package com.prinetra.drum_kit.music_player_view;

import com.prinetra.drum_kit.DrumsDialogs;
import com.prinetra.drum_kit.Toaster;
import com.prinetra.drum_kit.music_player_view.control_panel.Mp3ControlPanel;
import com.prinetra.drum_kit.music_player_view.control_panel.Mp3ControlPanelListener;
import com.prinetra.drum_kit.music_player_view.sliders_panel.SlidersPanel;
import com.prinetra.lib.batchers.sprites.SpriteBatch;
import com.prinetra.lib.collections.Chars;
import com.prinetra.lib.fonts.BitmapFont;
import com.prinetra.lib.math.floats.Rect2f;
import com.prinetra.lib.math.floats.Vector2f;
import com.prinetra.lib.music.Music;
import com.prinetra.lib.music.MusicInfo;
import com.prinetra.lib.textures.TextureAtlas;
import com.prinetra.lib.ui.slide_bar.SlideBar;
import com.prinetra.lib.ui.slide_bar.SlideBarListener;

public class Mp3PlayerView implements Mp3ControlPanelListener, SlideBarListener {
    private static final float UPDATE_INTERVAL = 0.1f;
    private float updateTimer;

    private static final float BOTTOM_TEXT_MARGIN = 0.004f;
    private static final float FONT_HEIGHT = 0.05f;

    /**
     * A capacity of 17 fits the longest text, hh:mm:ss/hh:mm:ss.
     */
    private final Chars charsTime = new Chars(17);
    private final MusicInfo info = new MusicInfo();

    private final Music music;
    private final Mp3ControlPanel controlPanel;
    private final SlidersPanel slidersPanel;
    private final Toaster toaster;
    private final BitmapFont font;
    private final DrumsDialogs dialogs;

    public Mp3PlayerView(Music music,
                         TextureAtlas atlas,
                         BitmapFont font,
                         DrumsDialogs dialogs,
                         Toaster toaster) {
        this.font = font;
        this.music = music;
        this.toaster = toaster;

        controlPanel = new Mp3ControlPanel(atlas, -1.5f, 0f, this);
        slidersPanel = new SlidersPanel(this, controlPanel, atlas);
        this.dialogs = dialogs;
    }

    public void resize(Rect2f rect) {
        controlPanel.resize(rect);
        slidersPanel.resize(rect);
    }

    public void pause() {
        controlPanel.pause();
    }

    /**
     * Touch down and touch up go to both panels, but touch moves go only to the sliders.
     */
    public void touchDown(Vector2f uiVec, int pointer) {
        controlPanel.touchDown(uiVec, pointer);
        slidersPanel.touchDown(uiVec, pointer);
    }

    public void touchMove(Vector2f uiVec, int pointer) {
        slidersPanel.touchMove(uiVec, pointer);
    }

    public void touchUp(Vector2f uiVec, int pointer) {
        controlPanel.touchUp(uiVec, pointer);
        slidersPanel.touchUp(pointer);
    }

    public boolean uiVecInView(Vector2f uiVec) {
        return controlPanel.uiVecInPanel(uiVec) ||
                slidersPanel.uiVecInPanel(uiVec);
    }

    public void update(float delta) {
        updateTimer += delta;
        // The timer resets to zero rather than subtracting the interval, so leftover time is
        // dropped. Deltas of 0.06 and 0.06 reach 0.12, trigger one poll, and start the next wait
        // from 0.
        if (updateTimer >= UPDATE_INTERVAL) {
            updateTimer = 0f;
            music.getInfo(info);
            // Only the left channel's volume is shown on the slider.
            slidersPanel.set(info.progress, info.leftVolume);
            controlPanel.setMusicInfo(info);
        }
        // The panels still update every frame between polls.
        controlPanel.update(delta);
        slidersPanel.update(delta);
    }

    public void draw(SpriteBatch batch) {
        slidersPanel.draw(batch);
        controlPanel.draw(batch);
        printTime(batch);
    }

    private void printTime(SpriteBatch batch) {
        charsTime.reset();
        // Hours appear only when the duration is at least an hour, giving mm:ss/mm:ss or
        // hh:mm:ss/hh:mm:ss, with each field written at width 2.
        if (info.durHour == 0)
            charsTime.add(info.curMin, 2)
                    .add(':')
                    .add(info.curSec, 2)
                    .add('/')
                    .add(info.durMin, 2)
                    .add(':')
                    .add(info.durSec, 2);
        else
            charsTime.add(info.curHour, 2)
                    .add(':')
                    .add(info.curMin, 2)
                    .add(':')
                    .add(info.curSec, 2)
                    .add('/')
                    .add(info.durHour, 2)
                    .add(':')
                    .add(info.durMin, 2)
                    .add(':')
                    .add(info.durSec, 2);
        // The text is horizontally centered on the sliders panel, with its bottom edge just above
        // the panel's bottom.
        font.setWorldSize(FONT_HEIGHT);
        font.draw(batch, charsTime,
                slidersPanel.getCenter().x,
                slidersPanel.getBottom() + BOTTOM_TEXT_MARGIN,
                BitmapFont.HAlign.CENTER,
                BitmapFont.VAlign.BOTTOM);
    }

    @Override
    public void onMp3ShowControlPanel() {
        slidersPanel.show();
    }

    @Override
    public void onMp3HidePanel() {
        slidersPanel.hide();
    }

    @Override
    public void onMp3Load() {
        dialogs.startOpenFileDialog(0);
    }

    @Override
    public void onMp3PlayTouchDown() {
        // With no source loaded, the play button opens the file dialog instead. If toggling
        // playback fails, an error toast is shown.
        if (!music.isSourceInstalled()) {
            dialogs.startOpenFileDialog(0);
        } else if (!music.playToggle())
            toaster.toastError("");
    }

    @Override
    public void onMp3Stop() {
        // Stop is a pause plus a rewind to the start.
        music.pause();
        music.setProgress(0f);
    }

    @Override
    public void onMp3RepeatTouchDown() {
        music.invertLooping();
    }

    @Override
    public void onSlideBarTouchMoveKnob(SlideBar slideBar, float progress) {
        // Volume follows the knob live and is set equally on both channels; any slider other than
        // these two throws.
        if (slideBar == slidersPanel.getVolumeSlider())
            music.setVolume(progress, progress);
        else if (slideBar == slidersPanel.getProgressSlider())
            return;
        else
            throw new RuntimeException();
    }

    @Override
    public void onSlideBarTouchUpKnob(SlideBar slideBar, float progress) {
        // Seeking waits for the release, so the music position changes once rather than on every
        // move.
        if (slideBar == slidersPanel.getVolumeSlider())
            return;
        else if (slideBar == slidersPanel.getProgressSlider())
            music.setProgress(progress);
        else
            throw new RuntimeException();
    }
}
