/*
 * Holds the player view weakly, so this store cannot keep it from garbage collection; the field
 * may be null.
 */
package com.tordanor.media_ui.compose;

import com.tordanor.media_ui.players.exo_media3.Media3PlayerView;

import java.lang.ref.WeakReference;

public final class ComposePlayerViewStore {
    public WeakReference<Media3PlayerView> view;
}
