package com.prinetra.google_services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the mobile ads service's interstitial, which is not rebuilt here. It stands for an
 * ad that is shown and closed at once: glShowAd hands onAdClose to the UI thread and reports that
 * an ad was shown.
 */
public class Interstitial {

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * The real service starts its SDK here; the stand-in has nothing to start.
     */
    public static void initMobileADS(Context context) {
    }

    public Interstitial(Context context, String adUnitId) {
    }

    /**
     * Called on the GL thread. Returns true: the ad was "shown", and onAdClose runs on the UI thread
     * as when the user closes it.
     */
    public boolean glShowAd(Runnable onAdClose) {
        uiHandler.post(onAdClose);
        return true;
    }
}
