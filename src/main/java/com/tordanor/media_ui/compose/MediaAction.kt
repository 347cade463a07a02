package com.tordanor.media_ui.compose

import com.tordanor.android.base_core.domain.media.Track

/**
 * What the player controls ask for. Playback and track actions are carried out by the
 * PlayerStateHandler; navigation ones (Next, Prev, Back, Ended, Live, ClickPaid) go to the screen's
 * handler.
 */
sealed class MediaAction {
    data object Play : MediaAction()
    data object Pause : MediaAction()
    data object PlayPause : MediaAction()
    data object Stop : MediaAction()
    data object Next : MediaAction()
    data object Prev : MediaAction()
    data object Back : MediaAction()
    data object Ended : MediaAction()
    data object Live : MediaAction()
    data object ClickPaid : MediaAction()
    data class SelectAudioTrack(val track: Track) : MediaAction()
    data class SelectSubtitleTrack(val track: Track) : MediaAction()
    data class SelectVideoTrack(val track: Track) : MediaAction()

    /**
     * A seek from the seek bar: an absolute position, or a shift from the live edge when
     * isAbsolute is false.
     */
    data class SwitchVideoSeekTime(val position: Long, val isAbsolute: Boolean) : MediaAction()
}
