/*
 * Toast calls that DrumMain implements for load results, errors and incompatible records.
 */
package com.prinetra.drum_kit;

public interface Toaster {
    public void toastError(String displayName);

    public void toastLoaded(String displayName);

    public void toastRecordIncompatible();
}
