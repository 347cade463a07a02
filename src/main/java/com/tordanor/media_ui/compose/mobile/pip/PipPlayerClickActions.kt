package com.tordanor.media_ui.compose.mobile.pip

import com.tordanor.media_ui.compose.MediaAction.Back
import com.tordanor.media_ui.compose.MediaAction.Pause
import com.tordanor.media_ui.compose.MediaAction.Play
import com.tordanor.media_ui.compose.PlayerStateHandler

// Goes back only while the pip player is expanded.
internal fun onPipStartClick(isFullPip: Boolean, playerStateHandler: PlayerStateHandler) {
    // A tap on the collapsed player does nothing; only the expanded player sends Back.
    if (isFullPip) {
        playerStateHandler.doMediaAction(Back)
    }
}

// Plays while the pip player is expanded, pauses otherwise.
internal fun onPipMiddleClick(isFullPip: Boolean, playerStateHandler: PlayerStateHandler) {
    if (isFullPip) {
        playerStateHandler.doMediaAction(Play)
    } else {
        // A tap on the collapsed player only ever pauses and never resumes playback.
        playerStateHandler.doMediaAction(Pause)
    }
}
