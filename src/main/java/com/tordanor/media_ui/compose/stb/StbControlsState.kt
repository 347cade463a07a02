package com.tordanor.media_ui.compose.stb

/**
 * What the STB player shows over the video: nothing, the controls, or the controls while the
 * seek keys move the bar.
 */
sealed class StbControlsState {
    data object Hidden : StbControlsState()
    data object Visible : StbControlsState()
    data object Rewind : StbControlsState()
}
