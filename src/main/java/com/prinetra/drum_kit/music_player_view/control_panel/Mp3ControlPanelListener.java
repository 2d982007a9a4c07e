/*
 * Callbacks that the MP3 control panel fires on button presses and when it starts showing or
 * hiding.
 */
package com.prinetra.drum_kit.music_player_view.control_panel;

public interface Mp3ControlPanelListener
{
    void onMp3Load();

    void onMp3Stop();

    void onMp3PlayTouchDown();

    void onMp3RepeatTouchDown();

    void onMp3ShowControlPanel();

    void onMp3HidePanel();
}
