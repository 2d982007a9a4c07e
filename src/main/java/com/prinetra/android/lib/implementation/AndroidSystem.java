/*
 * Implements the library System on Android around a weakly held GLActivity that must be registered
 * with registerGLActivity. UI work such as toasts, orientation changes, permission requests and
 * finishing the activity is posted through a Handler. The posted helpers look the activity up
 * again when they run and skip their work if it is gone. GL requests go straight to the activity,
 * and queued events run inline when none is registered. Display size comes from resource display
 * metrics and is cached together with its unit.
 */
package com.prinetra.android.lib.implementation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.prinetra.engine.core.GLActivity;
import com.prinetra.lib.files.Files;
import com.prinetra.lib.system.DisplaySize;
import com.prinetra.lib.system.Orientation;
import com.prinetra.lib.system.Permission;
import com.prinetra.lib.system.Unit;

import java.lang.ref.WeakReference;

public class AndroidSystem implements com.prinetra.lib.system.System {

    private final Handler uiHandler;
    private final Files files;

    /**
     * Held weakly so that this object does not keep a finished activity alive. Every use goes
     * through tryGetGLActivity and copes with null.
     */
    private WeakReference<GLActivity> glActivityWeakReference;

    private DisplaySize displaySize;
    private Unit displaySizeUnit;

    public AndroidSystem(Files files) {
        displaySize = null;
        // new Handler() binds to the Looper of the constructing thread, so postToUI reaches the UI
        // thread only if this constructor runs there.
        uiHandler = new Handler();
        this.glActivityWeakReference = null;
        this.files = files;
    }

    /**
     * Returns null both when nothing is registered and when the registered activity has been
     * collected.
     */
    public GLActivity tryGetGLActivity() {
        if (glActivityWeakReference == null) return null;
        return glActivityWeakReference.get();
    }

    /**
     * Throws a RuntimeException in either of those null cases. getActivity relies on this instead
     * of returning null.
     */
    public GLActivity getGLActivity() {
        GLActivity glActivity = tryGetGLActivity();
        if (glActivity == null) throw new RuntimeException("GLActivity не зарегистрирована");
        return glActivity;
    }

    /**
     * Replaces any earlier registration.
     */
    public void registerGLActivity(GLActivity glActivity) {
        glActivityWeakReference = new WeakReference<>(glActivity);
    }

    public void removeGLActivity() {
        if (glActivityWeakReference != null) {
            glActivityWeakReference.clear();
            glActivityWeakReference = null;
        }
    }

    @Override
    public void postToUI(Runnable uiTask) {
        uiHandler.post(uiTask);
    }

    @Override
    public void requestGLRender() {
        GLActivity glActivity = tryGetGLActivity();
        // Without an activity the render request is silently dropped.
        if (glActivity != null) {
            glActivity.requestGLRender();
        }
    }

    @Override
    public void queueGLEvent(Runnable runnable) {
        GLActivity glActivity = tryGetGLActivity();
        if (glActivity != null) {
            glActivity.queueGLEvent(runnable);
        } else {
            // Without an activity the runnable runs at once on the calling thread rather than
            // being dropped.
            runnable.run();
        }
    }

    @Override
    public void exit() {
        // finish is deferred to the UI thread. If the activity is gone by then, nothing happens.
        postToUI(()-> finishGLActivity());
    }

    private void finishGLActivity() {
        GLActivity glActivity = tryGetGLActivity();
        if (glActivity != null) {
            glActivity.finish();
        }
    }

    @Override
    public void setRequestedOrientation(Orientation requestedOrientation) {
        int screenOrientation;
        // The mapping happens before posting, so an unknown value throws on the calling thread
        // rather than on the UI thread.
        switch (requestedOrientation) {
            case UNSPECIFIED:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                break;
            case LOCKED:
                // SCREEN_ORIENTATION_LOCKED exists from API 18. Earlier versions fall back to
                // UNSPECIFIED.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED;
                } else {
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                }
                break;
            case PORTRAIT:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case SENSOR_PORTRAIT:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                break;
            case REVERSE_PORTRAIT:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            case LANDSCAPE:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case SENSOR_LANDSCAPE:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                break;
            case REVERSE_LANDSCAPE:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
            case FULL_SENSOR:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
                break;
            default:
                throw new RuntimeException("Orientation Type unknown value: " + requestedOrientation.toString());
        }

        postToUI(()-> uiSetRequestedOrientation(screenOrientation));
    }

    @Override
    public void toastLong(String text) {
        postToUI(()-> uiToastLong(text));
    }

    @Override
    public void toastShort(String text) {
        postToUI(()-> uiToastShort(text));
    }

    @Override
    public void requestPermission(Permission permission, int requestCode) {
        String stringPermission;
        // WRITE_EXTERNAL_STORAGE is the only value mapped. Any other value throws before anything
        // is posted.
        switch (permission) {
            case WRITE_EXTERNAL_STORAGE:
                stringPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                break;
            default:
                throw new RuntimeException("Permission unknown value: " + permission.toString());
        }
        postToUI(()-> uiRequestPermission(stringPermission, requestCode));
    }

    @Override
    public DisplaySize getDisplaySize(Unit unit) {
        // The last result is cached with its unit; a call with another unit computes it again.
        if(displaySize == null || displaySizeUnit != unit) {
            // Metrics come from the resources field of AndroidFileFactory, so files must be that
            // class or the cast throws ClassCastException.
            DisplayMetrics dm = ((AndroidFileFactory)files).resources.getDisplayMetrics();
            switch (unit) {
                case PIXEL:
                    displaySize = new DisplaySize(
                            dm.widthPixels,
                            dm.heightPixels);
                    break;
                case CM:
                    // Pixels divided by dots per inch give inches, and times 2.54 gives
                    // centimetres. For example, 1080 px at xdpi 420 is about 2.571 in, which is
                    // about 6.53 cm.
                    displaySize = new DisplaySize(
                            (double) dm.widthPixels / dm.xdpi * 2.54,
                            (double) dm.heightPixels / dm.ydpi * 2.54);
                    break;
                default: throw new RuntimeException("" + unit);
            }
            displaySizeUnit = unit;
        }
        // The same DisplaySize instance is returned on every call while the unit stays the same.
        return displaySize;
    }

    @Override
    public Object getActivity() {
        return getGLActivity();
    }

    /**
     * This and the helpers below run from postToUI and fetch the activity at run time, so an
     * activity removed after posting simply gets no effect.
     */
    private void uiSetRequestedOrientation(int screenOrientation) {
        Activity activity = (Activity) tryGetGLActivity();
        if (activity != null) activity.setRequestedOrientation(screenOrientation);
    }

    private void uiToastLong(String text) {
        Context context = (Context) tryGetGLActivity();
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }

    private void uiToastShort(String text) {
        Context context = (Context) tryGetGLActivity();
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    private void uiRequestPermission(String stringPermission, int requestCode) {
        String[] permissions = new String[]{stringPermission};
        // Runtime permission calls exist from API 23. Below that this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Activity activity = (Activity) tryGetGLActivity();
            // Requests only while the permission is still denied, so an already granted permission
            // shows no dialog.
            if (activity != null && activity.checkSelfPermission(stringPermission) == PackageManager.PERMISSION_DENIED) {
                activity.requestPermissions(permissions, requestCode);
            }
        }

    }
}
