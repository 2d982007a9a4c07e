package com.prinetra.engine.core;

/**
 * The screen that hosts the GL surface.
 */
public interface GLActivity {
    void requestGLRender();

    /**
     * Runs the task on the GL thread.
     */
    void queueGLEvent(Runnable runnable);

    void finish();
}
