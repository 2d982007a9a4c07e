/*
 * Playback controls for one music source: load, start, pause, toggle, loop, seek, volume, and
 * status reporting into a MusicInfo.
 */
package com.prinetra.lib.music;

public interface Music {

    void	getInfo(MusicInfo musicInfo);

    void	setVolume(float leftVolume, float rightVolume);

    void	setLooping(boolean isLooping);

    void	setProgress(float progress);

    void	invertLooping();

    boolean	playToggle();

    boolean	loadFile(String fileName);

    boolean	start();

    boolean	isPlaying();

    void	pause();

    void	release();

    boolean isSourceInstalled();

}
