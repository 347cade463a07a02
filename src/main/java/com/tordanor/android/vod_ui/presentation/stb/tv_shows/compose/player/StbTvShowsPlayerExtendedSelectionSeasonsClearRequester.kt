/*
 * Empties the shared season-cell requester state, so later readers find no cell to refocus.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

internal fun clearSeasonsGridRequester(selectedSeasonsGridRequester: MutableState<FocusRequester?>) {
    selectedSeasonsGridRequester.value = null
}
