/*
 * Syncs the remembered preview state with a new Content state. It first sends SelectTvShowAction
 * for the new selected item when the new state's oldSelectedTvShow id differs from the item
 * selected in the remembered state.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState

internal suspend fun selectTvShowSideEffect(
    uiState: TvShowPreviewUiState.Content,
    onActionFunc: (action: Any) -> Unit,
    uiStateResult: MutableState<Any?>,
) {
    // When nothing is remembered yet, the right side is null, so the action is sent only if
    // oldSelectedTvShow has a non-null id.
    if ((uiState).oldSelectedTvShow?.id != (uiStateResult.value as TvShowPreviewUiState.Content?)?.selectedItem?.id) {
        onActionFunc.invoke(
            TvShowAction.SelectTvShowAction(
                uiState.selectedItem,
                true,
            ),
        )
    }

    // Stored after the check so the comparison sees the previous state.
    uiStateResult.value = uiState
}
