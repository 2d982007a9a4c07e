/*
 * Hands the screen-to-world matrix from the GL thread to the UI thread. The GL side copies it into
 * a transit matrix under the lock and posts a runnable, which copies it into the UI-side matrix
 * under the same lock. UI-thread touch conversion then reads only the UI-side matrix.
 */
package com.prinetra.drum_kit.screens;

import com.prinetra.lib.math.floats.Matrix4f;
import com.prinetra.lib.math.floats.Vector2f;
import com.prinetra.lib.simple.SimpleMain;

class UIScreenParams {

    private final Object lock = new Object();

    /* main thread */
    private final Matrix4f transitMatScreenToWorld = new Matrix4f();

    /* ui thread */
    private final Runnable uiRunnableUpdateUIParams = new Runnable() {
        @Override
        public void run() {
            synchronized (lock) {
                uiMatScreenToWorld.set(transitMatScreenToWorld);
            }
        }
    };
    private final Vector2f uiTouch = new Vector2f();
    private final Matrix4f uiMatScreenToWorld = new Matrix4f();


    /* main thread */
    void glSendGLParamsToUI(Matrix4f matScreenToWorld) {
        synchronized (lock) {
            transitMatScreenToWorld.set(matScreenToWorld);
        }
        SimpleMain.postToUI(uiRunnableUpdateUIParams);
    }

    public Vector2f uiTransformToWorld(float touchRawX, float touchRawY) {
        // Returns the same uiTouch vector on every call, so the caller must use it before the next
        // touch overwrites it.
        uiMatScreenToWorld.leftMul(uiTouch.set(touchRawX, touchRawY));
        return uiTouch;
    }

}
