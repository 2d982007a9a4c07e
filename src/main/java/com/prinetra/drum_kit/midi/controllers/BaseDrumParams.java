/*
 * Mutable set of per-drum settings, filled by DrumMidiControllerParams.getDrumParams and read by
 * the Drum and Caption constructors.
 */
package com.prinetra.drum_kit.midi.controllers;

public class BaseDrumParams {
    public String drumArea;
    public float inch;
    public float inchToWorld;
    public boolean autoRotate;
    public boolean autoPan;
    public Sensor[] sensors;
    public boolean caption;
    public float captionInch;
    public String captionArea;
    public float captionHorizontalDelta;
    public float captionVerticalDelta;
}
