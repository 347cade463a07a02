/*
 * Records the seasons grid's focused item and its requester, so focus can later return to the last
 * focused season.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_ui.compose.common.entity.FocusHelper

internal class SeasonsGridFocusLambda(
    private val selectedSeasonsGridRequester: MutableState<FocusRequester?>,
    private val focusedSeasonItem: MutableState<TvShowSeason?>,
) : (FocusHelper, TvShowSeason) -> Unit {
    override fun invoke(
        helper: FocusHelper,
        item: TvShowSeason,
    ) {
        // The initial item takes focus first; later focus changes are tracked only after that
        if (selectedSeasonsGridRequester.value == null && helper.isInitial) {
            // A failed focus request is ignored, but the requester is stored anyway, which still
            // turns tracking on.
            try {
                helper.focusRequester.requestFocus()
            } catch (ex: Exception) { }
            selectedSeasonsGridRequester.value = helper.focusRequester
        } else {
            // Before an initial item has been seen, calls for other items change nothing. After
            // that, every call, even for an initial item, updates both states.
            if (selectedSeasonsGridRequester.value != null) {
                focusedSeasonItem.value = item
                selectedSeasonsGridRequester.value = helper.focusRequester
            }
        }
    }
}
