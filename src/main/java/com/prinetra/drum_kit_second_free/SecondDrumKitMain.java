/*
 * Game main for the metal kit. It opens on MetalMenuScreen, and screen number 0 opens the drum
 * screen. The design, patch, dialogs and controller params are created once per main and passed to
 * every drum screen it builds, so their state carries over when that screen is rebuilt.
 */
package com.prinetra.drum_kit_second_free;

import com.prinetra.android.lib.implementation.AndroidPlayMarketLinkExecutor;
import com.prinetra.drum_kit.Admob;
import com.prinetra.drum_kit.DrumMain;
import com.prinetra.drum_kit.screens.CommonDrumsScreen;
import com.prinetra.drum_kit_android.AndroidDrumsDialogs;
import com.prinetra.drum_kit_second_free.design_settings.MetalDesignSettings;
import com.prinetra.drum_kit_second_free.drum_params.MetalMidiControllerParams;
import com.prinetra.drum_kit_second_free.menu.MetalMenuScreen;
import com.prinetra.drum_kit_second_free.patches.MetalPatch;

public class SecondDrumKitMain extends DrumMain {
    private final MetalDesignSettings metalDesignSettings = new MetalDesignSettings();
    private final MetalPatch metalPatch = new MetalPatch();
    /**
     * Java runs field initializers only after super(admob) returns, so engineFactory and files,
     * which are inherited from DrumMain, must already be set up by that constructor.
     */
    private final AndroidDrumsDialogs dialogs = new AndroidDrumsDialogs(engineFactory.getSystem());
    private final MetalMidiControllerParams metalMidiControllerParams = new MetalMidiControllerParams(files);

    public SecondDrumKitMain(Admob admob) {
        super(admob);
    }

    @Override
    protected void setStartScreen() {
        setScreen(new MetalMenuScreen(this, new AndroidPlayMarketLinkExecutor()));
    }

    @Override
    public void switchToScreen(int screenNumber) {
        // Only 0 is a valid screen number; it builds a new CommonDrumsScreen from the shared
        // fields, and any other number throws RuntimeException.
        switch (screenNumber) {
            case 0:
                setScreen(new CommonDrumsScreen(this, dialogs, metalDesignSettings, metalMidiControllerParams, metalPatch));
                break;
            default:
                throw new RuntimeException();
        }
    }
}
