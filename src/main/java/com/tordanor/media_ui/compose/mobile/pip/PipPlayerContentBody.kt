/*
 * Serves as the public entry point for the pip player. On each composition it first sets up an
 * effect that keeps the visibility controller in step with isFullPip, then draws the body with the
 * other parameters. Only that effect uses the visibility controller; the body never receives it.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams

/**
 * isFullPip belongs to the caller, so flipping it recomposes this function and restarts the
 * visibility effect.
 */
@Composable
fun PipPlayerComponent(
    modifier: Modifier,
    pipTordanorMediaObject: TordanorMediaObject,
    playerStateHandler: PipPlayerHandler,
    extendedStateController: StbPLayerExtendedStateController,
    formatSubHeaderString: () -> String,
    extendedStateContent: @Composable (Modifier, Boolean) -> Unit,
    playerFeatureButtonsParams: PlayerButtonsFeatureParams,
    playerMediaItemModel: () -> StbPlayerMediaItemModel,
    isFullPip: Boolean,
    visibleController: MobilePlayerVisibilityController
) {
    // The effect is keyed on isFullPip, so it runs on the first composition and again only when
    // isFullPip changes; for example, going from false to true pushes Full(true).
    CheckVisibilityState(isFullPip = isFullPip, visibleController = visibleController)

    PipPlayerComponentBody(
        modifier = modifier,
        pipTordanorMediaObject = pipTordanorMediaObject,
        playerStateHandler = playerStateHandler,
        extendedStateController = extendedStateController,
        formatSubHeaderString = formatSubHeaderString,
        extendedStateContent = extendedStateContent,
        playerFeatureButtonsParams = playerFeatureButtonsParams,
        playerMediaItemModel = playerMediaItemModel,
        isFullPip = isFullPip
    )
}
