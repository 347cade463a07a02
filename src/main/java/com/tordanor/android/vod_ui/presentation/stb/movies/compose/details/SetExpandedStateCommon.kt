/*
 * Resets the shared expanded state to Common, which recomposes every reader of that MutableState.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies.compose.details

import androidx.compose.runtime.MutableState

private suspend fun setExpandedStateCommon(expandedState: MutableState<StbVodDetailsExpandedState>) {
    expandedState.value = StbVodDetailsExpandedState.Common
}
