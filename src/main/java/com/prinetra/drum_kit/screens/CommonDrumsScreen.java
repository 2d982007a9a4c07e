/*
 * A drum screen that ties together a sampler, an on-screen MIDI pad controller, a sliding menu, an
 * MP3 player view and a mixer. Sampler callbacks are posted as GL messages and handled in
 * onGLMsgNext once activate has subscribed. Menu buttons arrive through the MainMenuListener
 * methods, while pad hits come back through the controller listener methods and go straight to the
 * sampler. GL-thread touches are routed to the views, and UI-thread touches are converted with
 * UIScreenParams and sent to the pad controller. Menu stop, track end, opening a file, pause and
 * deactivate all go through onMainMenuStop, which saves any pending recording.
 */
package com.prinetra.drum_kit.screens;

import com.prinetra.drum_kit.DesignSettings;
import com.prinetra.drum_kit.DrumMain;
import com.prinetra.drum_kit.DrumsDialogs;
import com.prinetra.drum_kit.Strings;
import com.prinetra.drum_kit.midi.controllers.DrumMidiController;
import com.prinetra.drum_kit.midi.controllers.DrumMidiControllerParams;
import com.prinetra.drum_kit.midi.patches.BasePatch;
import com.prinetra.drum_kit.mixer.MixerPanel;
import com.prinetra.drum_kit.music_player_view.Mp3PlayerView;
import com.prinetra.drum_kit.panels.menu.MainMenuListener;
import com.prinetra.drum_kit.panels.menu.PanelMenu;
import com.prinetra.lib.batchers.sprites.SpriteBatch;
import com.prinetra.lib.concurrent.Receiver;
import com.prinetra.lib.files.File;
import com.prinetra.lib.files.FilePathHelper;
import com.prinetra.lib.fonts.BitmapFont;
import com.prinetra.lib.math.floats.SizeType;
import com.prinetra.lib.math.floats.Vector2f;
import com.prinetra.lib.midi.instruments.sampler.Sampler;
import com.prinetra.lib.simple.Base2DStateScreen;
import com.prinetra.lib.simple.GLMsg;
import com.prinetra.lib.simple.KeyMsg;
import com.prinetra.lib.simple.SimpleMain;
import com.prinetra.lib.simple.UITouchListener;
import com.prinetra.lib.sound.SoundPool;
import com.prinetra.lib.sprites.BaseSprite;
import com.prinetra.lib.textures.TextureArea;
import com.prinetra.lib.textures.TextureAtlas;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonDrumsScreen extends Base2DStateScreen<DrumMain> implements MainMenuListener, UITouchListener, DrumMidiController.Listener {

    /**
     * Set by the first back press and cleared by update once time, the seconds since that press,
     * passes 2.0.
     */
    private boolean backPressed;
    private double time;

    /**
     * Mirrors the menu's move toggle; while it is true, pause and deactivate save the pad
     * positions.
     */
    private boolean move;

    private final UIScreenParams uiParams = new UIScreenParams();

    /* messaging */
    private final Receiver<GLMsg> glMsgReceiver = this::onGLMsgNext;

    /* helpers */
    private final DrumsDialogs dialogs;

    /* engine */
    private final SoundPool soundPool;

    /* audio */
    private final Sampler sampler;

    /* views */
    private final BaseSprite bg;
    private final PanelMenu panelMenu;
    private final Mp3PlayerView mp3PlayerView;
    private final DrumMidiController midiController;
    private final MixerPanel mixerPanel;


    private static final float WORLD_WIDTH = 2f;

    public CommonDrumsScreen(
            DrumMain parent,
            DrumsDialogs dialogs,
            DesignSettings designSettings,
            DrumMidiControllerParams drumMidiControllerParams,
            BasePatch.RecordBuilder recordBuilder
    ) {
        super(parent, SizeType.WIDTH, WORLD_WIDTH, WorldCenterType.LEFT_BOTTOM);
        this.dialogs = dialogs;

        /* Audio */

        soundPool = parent.getEngineFactory().getSounds().createSoundPool();
        // The sampler's callbacks do not touch views directly: each one is posted to the GL
        // message stream, with the note number as payload where there is one, and handled in
        // onGLMsgNext.
        sampler = new Sampler(new BasePatch(soundPool, recordBuilder), new Sampler.Listener() {
            @Override
            public void onSamplerNoteOn(int midiNote) {
                SimpleMain.postToGL(UsersEventCodes.ON_SAMPLER_NOTE_ON, midiNote);
            }

            @Override
            public void onPlayThreadFinishTrack() {
                SimpleMain.postToGL(UsersEventCodes.ON_FINISH_TRACK);
            }
        });

        /* Graphics */

        final TextureAtlas atlas = parent.getTextureAtlas(designSettings.getAtlasName());
        bg = new BaseSprite(parent.getTextureAtlas(designSettings.getBgAtlasName()).createTextureRegion("area_background"));

        final BitmapFont font = parent.getFont(designSettings.getFontName());
        panelMenu = new PanelMenu(this, atlas);
        mp3PlayerView = new Mp3PlayerView(parent.getMusic(), atlas, font, dialogs, parent);

        midiController = new DrumMidiController(drumMidiControllerParams, parent.getTextureAtlas(designSettings.getAtlasName()), this);

        final TextureArea mixerBackground = atlas.createTextureRegion("area_mixer_background");
        final TextureArea mixerRail = atlas.createTextureRegion("area_mixer_rail");
        final TextureArea mixerRegulator = atlas.createTextureRegion("area_mixer_regulator");
        mixerPanel = new MixerPanel(
                mixerBackground,
                mixerRail,
                mixerRegulator,
                font, designSettings.getMixerFontSize(), midiController, sampler
        );
    }

    @Override
    public void activate() {
        // registers
        SimpleMain.getInstance().getGlMsgStream().subscribe(glMsgReceiver);
        // This subscription is what lets posted sampler events reach onGLMsgNext; deactivate
        // undoes both registrations.
        SimpleMain.getInstance().registerUITouchListener(this);

        System.gc();
    }

    @Override
    public void deactivate() {
        // stop playback and save the record
        onMainMenuStop();

        // unregister all
        SimpleMain.getInstance().removeUITouchListener();
        SimpleMain.getInstance().getGlMsgStream().unsubscribe(glMsgReceiver);

        // Saves what closing the mixer or ending move mode would have saved, since neither may
        // happen before the screen goes away.
        if (mixerPanel.isVisible()) midiController.saveVelocities();
        if (move) midiController.savePositions();

        // Released last, after stopping and saving, because the sampler's patch was built on this
        // pool.
        soundPool.release();
    }

    @Override
    public void pause() {
        // PanelMenu.pause calls back into onMainMenuStop, so pausing stops playback and saves any
        // pending recording.
        panelMenu.pause();
        mp3PlayerView.pause();

        if (mixerPanel.isVisible()) midiController.saveVelocities();
        if (move) midiController.savePositions();
    }

    @Override
    public void resume() {
        System.gc();
    }

    @Override
    protected void resize() {
        final float worldWidth = worldBounds.getWidth();
        // The background is scaled to the world width, keeping its aspect, and pinned to the
        // bottom-left corner.
        bg.setWidthAspect(worldWidth);
        bg.setBottom(worldBounds.getBottom());
        bg.setLeft(worldBounds.getLeft());
        panelMenu.resize(worldBounds);
        mp3PlayerView.resize(worldBounds);
        mixerPanel.resize(worldBounds);
        // Hands the new screen-to-world matrix to the UI thread, so that onUITouchDown converts
        // touches for the current viewport.
        uiParams.glSendGLParamsToUI(matScreenToWorld);
    }

    @Override
    protected void touchDown(Vector2f point, int pointer) {
        // An open mixer takes every touch and the other views get none; the menu panel has no move
        // handler, so touchMove skips it.
        if (mixerPanel.isVisible()) {
            mixerPanel.onTouchDown(point, pointer);
            return;
        }

        panelMenu.touchDown(point, pointer);
        mp3PlayerView.touchDown(point, pointer);
        midiController.glTouchDown(point, pointer);
    }

    @Override
    protected void touchMove(Vector2f point, int pointer) {
        if (mixerPanel.isVisible()) {
            mixerPanel.onTouchMove(point, pointer);
            return;
        }

        mp3PlayerView.touchMove(point, pointer);
        midiController.glTouchMove(point, pointer);
    }

    @Override
    protected void touchUp(Vector2f point, int pointer) {
        if (mixerPanel.isVisible()) {
            mixerPanel.onTouchUp(pointer);
            return;
        }

        panelMenu.touchUp(point, pointer);
        mp3PlayerView.touchUp(point, pointer);
        midiController.glTouchUp(pointer);
    }

    @Override
    protected void keyPress(KeyMsg.Key key) {
        if (key == KeyMsg.Key.BACK) {

            // Back first closes an open mixer, saving its velocities, and stops there.
            if (mixerPanel.isVisible()) {
                mixerPanel.setVisible(false);
                midiController.saveVelocities();
                System.gc();
                return;
            }

            // Otherwise two presses within 2 seconds leave for the menu screen: a press at 0 s
            // sets backPressed and shows a toast, and a second press before time passes 2.0 calls
            // setMenuScreen, while a second press at 2.5 s only starts the window again.
            if (backPressed) {
                main.setMenuScreen();
            } else {
                backPressed = true;
                time = 0.0;
                main.toastPressTwice();
            }
        }
    }

    @Override
    public void render(float delta) {
        update(delta);
        draw(spriteBatch);
    }

    private void update(float delta) {
        if (backPressed) {
            if ((time += delta) > 2.0)
                backPressed = false;
        }

        midiController.update(delta);
        panelMenu.update(delta);
        mixerPanel.update();
        mp3PlayerView.update(delta);
    }

    private void draw(SpriteBatch batch) {
        gl.glClearColor(0.5f, 0.5f, 0.5f, 1f);
        // color buffer bit
        gl.glClear(16384);

        // The order of the draw calls sets the stacking: the background sits below the pads, then
        // the menu and player view, with the mixer on top; batch.render then flushes the queued
        // sprites.
        bg.draw(batch);

        midiController.draw(batch);
        panelMenu.draw(batch);
        mp3PlayerView.draw(batch);
        mixerPanel.draw(batch);

        batch.render();
    }

    private boolean onGLMsgNext(GLMsg msg) {
        // Returns false for every message, and codes not listed here are ignored.
        switch (msg.code) {
            case UsersEventCodes.ON_SAMPLER_NOTE_ON:
                midiController.glRequestAnimation(msg.int1);
                break;
            case UsersEventCodes.ON_FINISH_TRACK:
                onMainMenuStop();
                break;
            // Any play or recording in progress is stopped and saved before the chosen MIDI file,
            // whose URI arrives in string1, is loaded and played.
            case UsersEventCodes.ON_ACTIVITY_OPEN_SAVED_MIDI_ACCEPT:
            case UsersEventCodes.ON_ACTIVITY_OPEN_ASSET_MIDI_ACCEPT:
                onMainMenuStop();
                openMidi(msg.string1);
                break;
        }
        return false;
    }

    /**
     * The input stream is closed before the menu's play button is checked, and an I/O failure is
     * rethrown unchecked and skips that step.
     */
    private void openMidi(String uri) {
        try {
            final File file = files.createFile(uri);
            try (InputStream fin = file.openForRead()) {
                sampler.loadMidiFile(fin);
                sampler.startPlay();
            }
            panelMenu.onStartTrack();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds an internal-storage URI from Strings.RECORD plus a per-minute timestamp, and tests it
     * by opening it for read: a FileNotFoundException means the name is free.
     */
    private String generateFilename() {
        final Date date = new Date();
        final DateFormat format = new SimpleDateFormat("yyyy.MM.dd_HH.mm", Locale.ENGLISH);
        final String filename = Strings.RECORD + format.format(date);
        final String uri = FilePathHelper.getURI("internal", filename + ".mid");
        try {
            files.createFile(uri).openForRead().close();
        } catch (FileNotFoundException fileNotFoundException) {
            return uri;
        } catch (IOException ioException) {
            throw new RuntimeException(ioException);
        }

        // If the plain name exists, tries the suffixes (2) through (100); for example, with the
        // base name and (2) taken, (3) is returned, so at most 100 recordings fit in one minute
        // before the exception below.
        for (int i = 2; i <= 100; ++i) {
            final String recordFilename = filename + "(" + i + ").mid";
            final String uri2 = FilePathHelper.getURI("internal", recordFilename);
            try {
                files.createFile(uri2).openForRead().close();
            } catch (FileNotFoundException fileNotFoundException) {
                return uri2;
            } catch (IOException ioException) {
                throw new RuntimeException(ioException);
            }
        }

        throw new RuntimeException("All indexes depleted.");
    }

    /* main menu listener */

    @Override
    public void onMainMenuRecord() {
        sampler.startRecord();
    }

    @Override
    public boolean onMainMenuStart() {
        // A false result from startPlay opens the file dialog and is returned, so that PanelMenu
        // unchecks PLAY.
        final boolean started = sampler.startPlay();
        if (!started)
            dialogs.startOpenFileDialog(UsersEventCodes.ON_ACTIVITY_OPEN_ROOT_AUDIO_ACCEPT);
        return started;
    }

    @Override
    public void onMainMenuStop() {
        sampler.stop();

        // PLAY is unchecked even when the stop came from track end, pause or a file opening rather
        // than from the menu.
        panelMenu.onStopTrack();

        // A pending recording is written under a fresh name from generateFilename and its path is
        // shown; the rating dialog is started on both branches, after the save when there is one.
        if (sampler.isNeedRecordSave()) {
            final String filename = generateFilename();
            try {
                try (OutputStream fout = files.createFile(filename).openForWrite()) {
                    sampler.saveToFile(fout);
                }
                main.toastSavedTo(FilePathHelper.getPath(filename));

                dialogs.startRatingDialog();
            } catch (IOException ioException) {
                throw new RuntimeException(ioException);
            }
        } else {
            dialogs.startRatingDialog();
        }
    }

    @Override
    public void onMainMenuRepeatChanged(boolean checked) {
        sampler.setRepeat(checked);
    }

    @Override
    public void onMainMenuLoad() {
        dialogs.startOpenFileDialog(UsersEventCodes.ON_ACTIVITY_OPEN_ROOT_AUDIO_ACCEPT);
    }

    @Override
    public void onMainMenuMoveChanged(boolean checked) {
        // Leaving move mode saves the positions at once, while entering it only enables moving.
        move = checked;
        midiController.setMoves(checked);
        if (!checked) {
            midiController.savePositions();
            System.gc();
        }
    }

    @Override
    public void onMainMenuMixer() {
        mixerPanel.setVisible(true);
    }

    @Override
    public void onUITouchDown(int pointer, float x, float y) {
        // Converted with the matrix last sent from resize; touches on the menu panel or player
        // view, and any touch while the mixer is open, never reach the pads.
        final Vector2f touch = uiParams.uiTransformToWorld(x, y);

        if (panelMenu.uiVecInPanel(touch))
            return;

        if (mp3PlayerView.uiVecInView(touch))
            return;

        if (mixerPanel.isVisible())
            return;

        midiController.UITouchDown(pointer, touch);
    }

    @Override
    public void onUITouchUp(int pointer, float x, float y) {
        // Releases go to the controller unconditionally, so a pad pressed before a panel or the
        // mixer came up still receives its release.
        midiController.UITouchUp(pointer);
    }

    /* midi controller listener */

    @Override
    public void uiMidiControllerNoteOn(int midiNote, int velocity) {
        // Pad events from the controller go straight to the sampler.
        sampler.noteOn(midiNote, velocity);
    }

    @Override
    public void uiMidiControllerNoteOff(int midiNote) {
        sampler.noteOff(midiNote);
    }

    @Override
    public void glMidiControllerSetPan(int midiNote, float pan) {
        sampler.setPan(midiNote, pan);
    }
}
