/*
 * Builds one shared default VideoState at class load, with zero long fields, IDLE player state and
 * one null field.
 */
package com.tordanor.media_ui.compose.entity;

import com.tordanor.media_ui.players.exo_media3.PlayerModel;

public abstract class VideoStateKt {
    public static final VideoState defaultVideoState;

    static {
        defaultVideoState = new VideoState(0L, 0L, 0L, 0L, true, false, false, 0L,
                PlayerModel.PlayerState.IDLE.INSTANCE, null, false);
    }
}
