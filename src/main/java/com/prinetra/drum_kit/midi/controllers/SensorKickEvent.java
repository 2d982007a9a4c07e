/*
 * Mutable pitch-and-velocity pair for a tap on a sensor, which the controller sends as a note-on.
 */
package com.prinetra.drum_kit.midi.controllers;

public class SensorKickEvent {
    public int pitch;
    public int velocity;
}
