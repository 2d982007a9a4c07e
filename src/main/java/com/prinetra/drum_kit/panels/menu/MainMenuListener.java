/*
 * Callbacks that a menu panel sends for its buttons; onMainMenuStart returns whether playback
 * began, so the caller can uncheck its play button.
 */
package com.prinetra.drum_kit.panels.menu;

public interface MainMenuListener {

    public void onMainMenuRecord();

    public boolean onMainMenuStart();

    public void onMainMenuStop();

    public void onMainMenuRepeatChanged(boolean checked);

    public void onMainMenuLoad();

    public void onMainMenuMoveChanged(boolean checked);

    public void onMainMenuMixer();

}
