/*
 * Base application class for the drum kit: it owns one Music, handles GL messages for opening an
 * audio file and for switching screens, and turns results into toasts through the system. pause
 * records whether music was playing so that resume restarts only that case. Screen switches go
 * through adMobSwitchToScreen, which stores the target in pendingScreen. It then either switches
 * at once or waits for the ad-close callback to post ON_SWITCH_TO_SCREEN, which onNext handles on
 * the GL side. onNext is subscribed in activate, so these messages are handled only after
 * activation.
 */
package com.prinetra.drum_kit;

import com.prinetra.drum_kit.screens.UsersEventCodes;
import com.prinetra.lib.music.Music;
import com.prinetra.lib.simple.GLMsg;
import com.prinetra.lib.simple.SimpleMain;

public abstract class DrumMain extends SimpleMain implements Toaster
{
    protected final Admob admob;

    private final Music music;
    private boolean startAfterResume;
    private String displayName;

    /**
     * Written by adMobSwitchToScreen and read from the ad-close callback and ON_SWITCH_TO_SCREEN,
     * hence volatile.
     */
    private volatile int pendingScreen;

    /**
     * Runs when the ad closes and moves the switch onto the GL side as ON_SWITCH_TO_SCREEN,
     * carrying pendingScreen.
     */
    private final Runnable uiOnAdCloseCallback = new Runnable() {
        @Override
        public void run() {
            SimpleMain.postToGL(UsersEventCodes.ON_SWITCH_TO_SCREEN, pendingScreen);
        }
    };

    public DrumMain(Admob admob) {
        this.admob = admob;
        music = engineFactory.getMusics().createMusic();
    }

    @Override
    public void activate(int width, int height)
    {
        super.activate(width, height);
        // Subscribing after the base activation means onNext receives messages from this point on.
        glMsgStream.subscribe(this::onNext);
    }

    @Override
    public void pause()
    {
        // The playing state is read before pausing, so resume restarts music only if it was
        // running when paused.
        startAfterResume = music.isPlaying();
        music.pause();
        super.pause();
    }

    @Override
    public void resume()
    {
        super.resume();
        if(startAfterResume) {
            if( !music.start() ) {
                // displayName is the name from the last file-open message, which onNext stores.
                toastError(displayName);
            }
        }
    }

    public Music getMusic() {
        return music;
    }

    /**
     * Returns true for the two codes it handles and false for any other code.
     */
    private boolean onNext(GLMsg msg) {
        switch (msg.code) {
            case UsersEventCodes.ON_ACTIVITY_OPEN_ROOT_AUDIO_ACCEPT:
                String uri = msg.string1;
                displayName = msg.string2;
                logger.debug("Opening uri: ", uri);
                // A file that fails to load gives the cannot-open toast. A file that loads but
                // fails to start gives the error toast.
                if(  music.loadFile( uri ) ) {
                    toastLoaded(displayName );
                    if( !music.start() ) {
                        toastError(displayName);
                    }
                } else {
                    toastCantOpenFile(displayName);
                }
                break;
            case UsersEventCodes.ON_SWITCH_TO_SCREEN:
                // Uses the pendingScreen field, not the message argument, so the latest
                // adMobSwitchToScreen target is used.
                switchToScreen(pendingScreen);
                break;
            default:
                return false;
        }
        return true;
    }

    public void setMenuScreen()
    {
        music.pause();
        setStartScreen();
    }

    /**
     * Does nothing here. Subclasses override it to perform the actual screen change.
     */
    protected void switchToScreen(int newScreen){

    }

    public void adMobSwitchToScreen(int newScreen) {
        pendingScreen = newScreen;
        // When no ad is shown the switch happens at once; otherwise it waits for ON_SWITCH_TO_SCREEN
        // from the ad-close callback.
        if( !admob.showAd(uiOnAdCloseCallback) ) {
            switchToScreen(newScreen);
        }
    }

    public Admob getAdmob() {
        return admob;
    }

    public void toastPressTwice() {
        system.toastLong(Strings.PRESS_TWICE);
    }

    public void toastSavedTo(String filename) {
        system.toastLong(Strings.SAVED_TO_LOCAL + " '" + filename + "'");
    }

    private void toastCantOpenFile(String displayName) {
        system.toastLong(Strings.CANT_OPEN_FILE + " '" + displayName + "'");
    }

    @Override
    public void toastRecordIncompatible() {
        system.toastLong(Strings.RECORD_INCOMPATIBLE);
    }

    @Override
    public void toastError(String displayName) {
        system.toastLong(Strings.ERROR + " " + displayName);
    }

    @Override
    public void toastLoaded(String displayName) {
        system.toastLong(Strings.LOADED + " '" + displayName + "'");
    }

}
