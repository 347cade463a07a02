/*
 * Keeps the subtitle in step with media info by collecting the current object's mediaInfoState and
 * refreshing subHeaderString from formatSubHeaderString.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.MutableState
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import kotlinx.coroutines.flow.collectLatest

internal class SubHeaderMediaInfoSync(
    private val playerStateHandler: MobilePlayerStateHandler,
    private val formatSubHeaderString: () -> String,
    private val   subHeaderString: MutableState<String>,
) {
    suspend operator fun invoke() {
        // If the engine or its state is null, the safe calls skip collection and invoke returns at
        // once. collectLatest cancels unfinished handling when a newer value arrives.
        playerStateHandler.currentTordanorMediaObject.provideMediaInfoEngine()?.mediaInfoState?.collectLatest {
            val mediaItem = it.rewindObject
            // Equal ids leave the subtitle untouched; parentId 5 with id 5 writes nothing.
            if (mediaItem.parentId != mediaItem.id) {
                subHeaderString.value = formatSubHeaderString.invoke()
            }
        }
    }
}
