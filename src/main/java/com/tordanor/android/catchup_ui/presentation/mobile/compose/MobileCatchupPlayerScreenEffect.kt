/*
 * Applies a new catchup content model to the screen's shared Compose state and reports a page
 * view. run first copies uiModel into uiState. It then rebuilds the player's MediaItemModel only
 * when the selected programme's id differs from the item's current id. Last, it sends a
 * CATCHUPVIEW page view that carries the channel and programme names.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose

import android.content.Context
import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.analytics.AnalyticsScreenType
import com.tordanor.android.catchup_ui.presentation.common.CatchupPlayerUiState
import com.tordanor.media_ui.compose.MediaItemModel

class MobileCatchupPlayerScreenEffect(
    private val uiModel: CatchupPlayerUiState.Content,
    private val context: Context,
    private val uiState: MutableState<CatchupPlayerUiState.Content>,
    private val playerMediaItemModel: MutableState<MediaItemModel>,
) {

    fun run() {
        // This must come before formMediaItemModel, which reads uiState.value and so builds the
        // item from the new model.
        uiState.value = uiModel
        // Rebuild the player item only when the selected programme changed
        if (playerMediaItemModel.value.id != uiModel.selectedProgram.id) playerMediaItemModel.value =
            formMediaItemModel(uiState.value, context)

        // Without an analytics engine, run stops here, and the state updates above still apply.
        val analytics = AnalyticsEngineProvider.analyticsEngine ?: return
        analytics.onEvent(
            AnalyticsEvent.PageView(
                AnalyticsScreenType.CATCHUPVIEW,
                0,
                "",
                0,
                "CATCHUP",
                uiState.value.selectedCatchup.catchupChannel.name ?: "",
                uiState.value.selectedProgram.name ?: "",
                "",
                "",
                "",
                "",
                "",
                ""
            )
        )
    }
}
