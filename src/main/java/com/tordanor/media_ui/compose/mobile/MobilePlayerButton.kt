package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.media_ui.cast.CastDeviceState
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.player_buttons.MobilePlayerBaseOnScreenButton

/**
 * An icon button of the player's top row; a button that is not clickable stays drawn.
 */
@Composable
internal fun MobilePlayerButton(icon: Int, isClickable: Boolean = true, actionCallback: () -> Unit) {
    MobilePlayerBaseOnScreenButton(onClick = actionCallback, icRes = icon, isEnabled = isClickable)
}

/**
 * Shrinks the player into the picture-in-picture window, unless the special buttons are off.
 */
internal fun pipAction(
    visibilityController: MobilePlayerVisibilityController,
    playerStateHandler: MobilePlayerStateHandler,
    mediaController: MediaController,
    isSpecialButtonsDisabled: State<Boolean>,
): () -> Unit = {
    visibilityController.restartTimer()
    if (!isSpecialButtonsDisabled.value && playerStateHandler.isPlaying) {
        mediaController.updatePipModeState(true)
    }
}

/**
 * With a cast device connected, opens its controls; otherwise opens the device picker.
 */
internal fun chromeCastAction(
    visibilityController: MobilePlayerVisibilityController,
    playerStateHandler: MobilePlayerStateHandler,
    castDeviceState: MutableState<CastDeviceState>,
    showChromecastActivityAction: () -> Unit,
    showChromeCastDialog: MutableState<Boolean>,
    popupData: MutableState<PopupDto?>,
    isChromecastButtonDisabled: State<Boolean>,
): () -> Unit = {
    visibilityController.restartTimer()
    if (!isChromecastButtonDisabled.value && playerStateHandler.isCastEnabledByPackage) {
        if (castDeviceState.value == CastDeviceState.CONNECTED) {
            showChromecastActivityAction()
        } else {
            popupData.value = null
            showChromeCastDialog.value = true
        }
    }
}
