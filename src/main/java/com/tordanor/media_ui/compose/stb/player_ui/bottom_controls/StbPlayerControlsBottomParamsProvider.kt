/*
 * Holds the layout sizes, animated offsets and alpha, and placement flags that the position and
 * alpha update actions share, reading and writing them.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope

internal class StbPlayerControlsBottomParamsProvider(
    val scope: CoroutineScope,
) {
    var controlsHeight: Int = 0
    var controlsBottomPadding: Int = 0
    var targetPlaylistYAboveBottom: Int = 0
    val controlsY = Animatable(0f)
    val controlsAlpha = Animatable(1f)
    val playlistY = Animatable(0f)
    var playlistHeight: Int = 0
    var blockChangingControls: Boolean = false
    val isControlsCanPlaced = mutableStateOf<Boolean>(false)
    val isPlaylistCanPlaced = mutableStateOf<Boolean>(false)


    /**
     * Read at the start of every position update to pick its branch.
     */
    var paramsValues: BottomControlsParams = BottomControlsParams(false, false, false)
}
