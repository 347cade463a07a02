/*
 * Holds one shared default PlayerModel, created once at class initialization.
 */
package com.tordanor.media_ui.players.exo_media3;

public abstract class PlayerStateHelperKt {
    public static final PlayerModel defaultPlayerModel = new PlayerModel();
}
