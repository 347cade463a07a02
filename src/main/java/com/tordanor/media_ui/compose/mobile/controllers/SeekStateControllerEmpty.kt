/*
 * Controller that ignores seeks: onSeek does nothing, and every video state update resets the bar
 * to Empty.
 */
package com.tordanor.media_ui.compose.mobile.controllers

import com.tordanor.media_ui.compose.entity.MobileBarState
import com.tordanor.media_ui.compose.entity.VideoState
import kotlinx.coroutines.CoroutineScope

class SeekStateControllerEmpty(scope: CoroutineScope) : MobileSeekStateController(scope, { value, _ -> }) {
    override fun updateVideoState(value: VideoState) {
        updateBarState(MobileBarState.Empty)
    }
}
