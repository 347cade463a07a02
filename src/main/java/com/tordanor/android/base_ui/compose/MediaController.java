/*
 * Offers playback, row and picture-in-picture hooks whose bodies do nothing, and getPipState
 * always returns false, so any behavior comes from overrides.
 */
package com.tordanor.android.base_ui.compose;

public class MediaController {
    public void onResume() {
    }

    public void clearRows() {
    }

    public void loadRows() {
    }

    public void resetPlayerIfNeed(boolean keepPosition, boolean resetBySleepMode, boolean serviceInstance) {
    }

    public boolean getPipState() {
        return false;
    }

    public void updatePipModeState(boolean isInPipMode) {
    }
}
