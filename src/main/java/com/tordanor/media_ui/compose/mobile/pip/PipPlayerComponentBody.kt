/*
 * Forwards every pip player parameter, unchanged and in the same order, to
 * PipPlayerComponentContent, and adds no state or logic of its own.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams

// The expanded pip state is shown as the maximized content.
@Composable
internal fun PipPlayerComponentBody(
    modifier: Modifier,
    pipTordanorMediaObject: TordanorMediaObject,
    playerStateHandler: PipPlayerHandler,
    extendedStateController: StbPLayerExtendedStateController,
    formatSubHeaderString: () -> String,
    extendedStateContent: @Composable (Modifier, Boolean) -> Unit,
    playerFeatureButtonsParams: PlayerButtonsFeatureParams,
    playerMediaItemModel: () -> StbPlayerMediaItemModel,
    isFullPip: Boolean
) {
    // Arguments are passed by position, so their order must keep matching the parameter order of
    // PipPlayerComponentContent.
    PipPlayerComponentContent(
        modifier,
        pipTordanorMediaObject,
        playerStateHandler,
        extendedStateController,
        formatSubHeaderString,
        extendedStateContent,
        playerFeatureButtonsParams,
        playerMediaItemModel,
        isFullPip
    )
}
