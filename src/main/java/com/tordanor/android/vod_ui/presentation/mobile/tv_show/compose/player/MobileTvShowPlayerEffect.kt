/*
 * Disposable-effect body that, when run, asks onActionFunc to select the current show with
 * SelectTvShowAction(selectedItem, true), unless the item exists and reports zero seasons and zero
 * episodes; its dispose step does nothing.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPlayerUiState
import kotlin.reflect.KFunction1

internal class MobileTvShowPlayerEffect(
    private val uiState: TvShowPlayerUiState.Content,
    private val onActionFunc: KFunction1<TvShowAction, Unit>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // A null selectedItem is still sent. For example, seasonCount 0 with episodeCount 3 is
        // sent, while 0 with 0 is skipped.
        if (uiState.selectedItem == null || (uiState.selectedItem!!.seasonCount != 0 || uiState.selectedItem!!.episodeCount != 0)) {
            onActionFunc.invoke(
                TvShowAction.SelectTvShowAction(
                    uiState.selectedItem,
                    true
                )
            )
        }

        return scope.onDispose {}
    }
}
