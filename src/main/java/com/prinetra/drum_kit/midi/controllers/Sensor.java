/*
 * A drum hit region tied to one MIDI pitch, with an editable velocity; toString produces the
 * pitch= velocity= line that the controller saves and parses back.
 */
package com.prinetra.drum_kit.midi.controllers;

import com.prinetra.drum_kit.shapes.Shape;

public class Sensor {
    public final int pitch;
    final public Shape shape;
    public final String displayName;
    int velocity;

    /**
     * Copy constructor; the shape comes from shape.copy() rather than sharing the reference.
     */
    public Sensor(Sensor sensor) {
        this.pitch = sensor.pitch;
        this.velocity = sensor.velocity;
        this.shape = sensor.shape.copy();
        this.displayName = sensor.displayName;
    }

    public Sensor(int pitch, int velocity, Shape shape, String displayName) {
        this.pitch = pitch;
        this.velocity = velocity;
        this.shape = shape;
        this.displayName = displayName;
    }

    /**
     * Copies only the velocity; pitch, shape and display name are left unchanged.
     */
    void set(Sensor sensor) {
        this.velocity = sensor.velocity;
    }

    @Override
    public String toString() {
        return "pitch=" + pitch + " velocity=" + velocity;
    }
}
