/*
 * Mutable holder filled by Music.getInfo, with flags, volumes, progress, and current and total
 * time split into hour, minute and second.
 */
package com.prinetra.lib.music;

public class MusicInfo {


    public boolean isLooping;
    public boolean isPlaying;
    public float leftVolume;
    public float rightVolume;
    public float progress;
    public int curHour;
    public int curMin;
    public int curSec;
    public int curPosition;
    public int durHour;
    public int durMin;
    public int durSec;


    public MusicInfo() {

    }
}
