/*
 * Platform services: queuing jobs and render requests for the GL side, posting jobs to the UI,
 * permissions, orientation, display size, toasts and exit.
 */
package com.prinetra.lib.system;

public interface System {

    void queueGLEvent(Runnable job);

    void requestGLRender();

    void postToUI(Runnable job);

    Object getActivity();

    void requestPermission(Permission p, int requestId);

    void exit();

    void setRequestedOrientation(Orientation orientation);

    DisplaySize getDisplaySize(Unit unit);

    void toastShort(String message);

    void toastLong(String message);
}
