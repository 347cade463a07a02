package com.tordanor.media_ui.compose;

import java.lang.ref.WeakReference;

public final class ComposePlayerViewStore {
    /**
     * The referent may be collected at any time, so get() can return null.
     */
    public WeakReference view;
}
