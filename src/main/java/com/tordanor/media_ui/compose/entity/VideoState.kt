package com.tordanor.media_ui.compose.entity

import com.tordanor.media_ui.players.exo_media3.PlayerModel

/**
 * What the seek bar shows. Positions are in ms; offset is the distance from the live edge (or the
 * on-demand position), timeHasPassed the elapsed part of a programme, endTime its real end time.
 */
data class VideoState(
    val currentPosition: Long,
    val duration: Long,
    val offset: Long?,
    val timeHasPassed: Long?,
    val isStableDuration: Boolean,
    val isPlaying: Boolean,
    val isSeekEnable: Boolean,
    val rewindDuration: Long,
    val playerState: PlayerModel.PlayerState,
    val endTime: Long?,
    val isLiveLikeOnDemand: Boolean,
)
