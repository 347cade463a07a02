/*
 * Carries two focus flags and a Compose FocusRequester. isBlockInitFocusCanBeActivated is fixed at
 * construction, isBlockInitFocusEnable starts true and stays mutable, and focusRequester is null
 * until assigned.
 */
package com.tordanor.android.base_ui.compose.stb;

import androidx.compose.ui.focus.FocusRequester;

public final class CustomFocusManager {
    public final boolean isBlockInitFocusCanBeActivated;
    public boolean isBlockInitFocusEnable;

    public FocusRequester focusRequester;

    public CustomFocusManager(boolean isBlockInitFocusCanBeActivated) {
        this.isBlockInitFocusCanBeActivated = isBlockInitFocusCanBeActivated;
        this.isBlockInitFocusEnable = true;
    }
}
