/*
 * Holds one immutable snapshot of the player's UI state: its lifecycle stage, the subtitle, audio
 * and video track lists, the current item, the playing flag and the video size. The defaults
 * describe a player with nothing loaded.
 */
package com.tordanor.media_ui.players.exo_media3

import androidx.media3.common.VideoSize
import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_ui.compose.common.entity.ListDto

data class PlayerModel(
    val playerState: PlayerState = PlayerState.IDLE,
    val subList: ListDto<Track>? = null,
    val audioList: ListDto<Track>? = null,
    val videoList: ListDto<Track>? = null,
    val playerItem: PlayerItemNew? = null,
    val isPlaying: Boolean = false,
    val videoSize: VideoSize = VideoSize.UNKNOWN,
    val isReset: Boolean = false
) {

    sealed class PlayerState {
        data object IDLE : PlayerState()
        data object PREPEARING : PlayerState()
        data object PLAYING : PlayerState()
        data object ENDED : PlayerState()
        data object STOPPED : PlayerState()
        /**
         * Both error states carry a nullable code and hint. The security-level flag defaults to
         * false, so it is true only where a caller passes it.
         */
        data class ERROR(val errorCode: Int?, val errorHint: String?, val isDrmSecurityLevelError: Boolean = false) : PlayerState()
        data class DRM_ERROR(val errorCode: Int?, val errorHint: String?, val isDrmSecurityLevelError: Boolean = false) : PlayerState()
    }
}
