/*
 * Effect body for a DisposableEffect. Each time the effect starts, it sends a SelectTvShowAction
 * for the selected item of the current preview state, and it does nothing on dispose.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState

internal class SelectTvShowOnDispose(
    private val onActionFunc: (action: Any) -> Unit,
    private val uiStateResult: MutableState<Any?>,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(
        DisposableEffect: DisposableEffectScope,
    ): DisposableEffectResult {
        // uiStateResult must already hold a TvShowPreviewUiState.Content, or this cast throws.
        onActionFunc(
            TvShowAction.SelectTvShowAction(
                (uiStateResult.value as TvShowPreviewUiState.Content).selectedItem,
                true,
            ),
        )

        return DisposableEffect.onDispose { }
    }
}
