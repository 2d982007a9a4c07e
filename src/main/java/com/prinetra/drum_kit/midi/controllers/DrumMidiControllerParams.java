/*
 * Abstract source of the controller's files and per-drum settings. The constructor resolves the
 * asset directory and both save files once, from names that subclasses supply, and the final
 * getters return them. Subclasses also supply the save-format versions and fill BaseDrumParams for
 * a given drum name and aspect ratio.
 */
package com.prinetra.drum_kit.midi.controllers;

import com.prinetra.drum_kit.AspectRatio;
import com.prinetra.lib.files.File;
import com.prinetra.lib.files.FilePathHelper;
import com.prinetra.lib.files.Files;

public abstract class DrumMidiControllerParams {
    private final File assetLoadDir;
    private final File positionsSaveFile;
    private final File velocitiesSaveFile;

    public DrumMidiControllerParams(Files files) {
        // These abstract methods run during super construction, before a subclass's own fields are
        // initialized, so their results must not depend on those fields.
        assetLoadDir = files.createFile(FilePathHelper.getURI("asset", getAssetDirName()));
        positionsSaveFile = files.createFile(FilePathHelper.getURI("internal", getPositionSaveFilename()));
        velocitiesSaveFile = files.createFile(FilePathHelper.getURI("internal", getVelocitiesSaveFilename()));
    }

    public final File getAssetLoadDir() {
        return assetLoadDir;
    }

    public final File getPositionsSaveFile() {
        return positionsSaveFile;
    }

    public final File getVelocitiesSaveFile() {
        return velocitiesSaveFile;
    }

    protected abstract String getAssetDirName();
    protected abstract String getPositionSaveFilename();
    protected abstract String getVelocitiesSaveFilename();

    protected abstract int getActualPositionsSaveVersion();
    protected abstract int getActualVelocitiesSaveVersion();

    protected abstract void getDrumParams(AspectRatio aspectRatio, String drumName, BaseDrumParams drumParams);
}
