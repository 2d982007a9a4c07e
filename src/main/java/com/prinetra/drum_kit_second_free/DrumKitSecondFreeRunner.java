/*
 * Starts the free second drum kit on Android and shows interstitial ads for it. run() sets up the
 * ad SDK and builds the interstitial before it installs SecondDrumKitMain with this runner as its
 * Admob, so the interstitial field is already assigned when that main is created.
 */
package com.prinetra.drum_kit_second_free;

import com.prinetra.android.engine.implementation.AndroidRunner;
import com.prinetra.drum_kit.Admob;
import com.prinetra.engine.core.Engine;
import com.prinetra.google_services.Interstitial;

public class DrumKitSecondFreeRunner extends AndroidRunner implements Admob {

    private Interstitial interstitial;

    @Override
    protected void run() {
      Interstitial.initMobileADS(this);
      interstitial = new Interstitial(this, "YOUR_AD_UNIT_ID");

      Engine.setMain(new SecondDrumKitMain(this));
    }

    @Override
    public boolean showAd(Runnable onAdClose) {
        // Returns whatever glShowAd reports and passes onAdClose through unchanged.
        return interstitial.glShowAd(onAdClose);
    }
}
