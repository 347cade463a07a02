/*
 * A controller that publishes an empty bar on every video state update, so key events change
 * nothing and onSeek does nothing.
 */
package com.tordanor.media_ui.compose.stb.seek_bar.seek_bar_controllers

import com.tordanor.media_ui.compose.entity.VideoState
import com.tordanor.media_ui.compose.stb.seek_bar.StbBarState
import kotlinx.coroutines.CoroutineScope

class StbSeekStateControllerEmpty(scope: CoroutineScope) : StbSeekStateController(scope = scope, onSeek = { _, _ -> }) {
    override fun updateVideoState(value: VideoState) = updateBarState(StbBarState.Empty)
}
