package com.prinetra.engine.core;

/**
 * What the host activity reports: lifecycle, keys and touches on the UI thread, surface and frames
 * on the GL thread. Touch y runs up from the bottom of the view.
 */
public interface Main {
    void onUIResume();

    void onUIPause();

    void onUIStop();

    void onUIBackDown();

    void onUIMenuDown();

    void onUITouchDown(int pointerId, float x, float y);

    void onUITouchMove(int pointerId, float x, float y);

    void onUITouchUp(int pointerId, float x, float y);

    void onGLSurfaceCreated();

    void onGLSurfaceChanged(int width, int height);

    /**
     * Returns true while another frame should follow at once.
     */
    boolean onGLRender();
}
