/*
 * Hands the drum's layout from the GL thread to the UI thread and maps UI touches onto drum
 * sensors. glSendGLParamsToUI copies the rect, angle and sensors into transit fields under lock,
 * then posts a runnable that copies them, under the same lock, into the ui fields.
 * uiGetSensorKickEvent reads only the ui fields, so it sees the last snapshot the UI thread
 * applied.
 */
package com.prinetra.drum_kit.midi.controllers;

import com.prinetra.lib.math.floats.Rect2f;
import com.prinetra.lib.math.floats.Vector2f;
import com.prinetra.lib.simple.SimpleMain;

class UIDrumParams {
    private final Object lock = new Object();

    private final Rect2f transitRect = new Rect2f();
    private float transitAngle;
    private final Sensor[] transitSensors;

    private final Runnable uiRunnableUpdateUIParams = new Runnable() {
        @Override
        public void run() {
            synchronized (lock) {
                uiRect.set(transitRect);
                uiAngle = transitAngle;
                for (int i = 0; i < uiSensors.length; ++i)
                    uiSensors[i].set(transitSensors[i]);
            }
        }
    };

    private final Rect2f uiRect = new Rect2f();
    private float uiAngle;
    private final Sensor[] uiSensors;
    private final Vector2f uiTouch = new Vector2f();
    private final SensorKickEvent uiOut = new SensorKickEvent();

    /**
     * The sensor count is fixed here, and each later glSendGLParamsToUI call must pass at least
     * that many sensors in the same order.
     */
    public UIDrumParams(Sensor[] sensors) {
        this.transitSensors = new Sensor[sensors.length];
        this.uiSensors = new Sensor[sensors.length];
        for (int i = 0; i < sensors.length; ++i) {
            transitSensors[i] = new Sensor(sensors[i]);
            uiSensors[i] = new Sensor(sensors[i]);
        }
    }

    void glSendGLParamsToUI(Rect2f rect, float angle, Sensor[] sensors) {
        synchronized (lock) {
            transitRect.set(rect);
            this.transitAngle = angle;
            for (int i = 0; i < transitSensors.length; ++i)
                transitSensors[i].set(sensors[i]);
        }
        SimpleMain.postToUI(uiRunnableUpdateUIParams);
    }

    public SensorKickEvent uiGetSensorKickEvent(Vector2f touch) {
        // Moves the touch into the drum's own frame: offset from the rect center, rotated by the
        // negated angle, then scaled by width and height. For example, center (2,1), size 4x2,
        // angle 0 and touch (3,1) give (0.25, 0).
        uiTouch.set(touch).sub(uiRect.getCenter()).rotate(-uiAngle);
        uiTouch.x /= uiRect.getWidth();
        uiTouch.y /= uiRect.getHeight();
        // The first matching sensor wins. The returned event is one shared instance that each hit
        // overwrites, and null means no sensor was touched.
        for (int i = 0; i < uiSensors.length; ++i) {
            Sensor sensor = uiSensors[i];
            if (sensor.shape.vecInShape(uiTouch)) {
                uiOut.pitch = sensor.pitch;
                uiOut.velocity = sensor.velocity;
                return uiOut;
            }
        }
        return null;
    }
}
