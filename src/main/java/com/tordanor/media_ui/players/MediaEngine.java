package com.tordanor.media_ui.players;

import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject;
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3;

/**
 * The app's player source: one shared player, and the media object played last.
 */
public interface MediaEngine {
    ExoPlayerMedia3 getPlayerInstance();

    TordanorMediaObject getLastPlayingObject();
}
