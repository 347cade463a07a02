/*
 * Draws the mobile player's top bar as one Row: a weighted title column, then optional resize, PiP
 * and cast buttons, then a close button. What shows depends on the visibilityState fixed at
 * construction and on Compose states read during composition, so changes to those states recompose
 * the bar while visibilityState changes only with a new instance. The resize callback restarts the
 * timer from LocalMobileVisibleController before calling MobilePlayerStateHandler. The PiP and
 * cast callbacks come from pipAction and chromeCastAction, which receive that same controller and
 * handler.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import co.appmastery.karostream.R
import com.tordanor.android.base_core.MagicDevicesUtils
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B18Bold
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.media_ui.cast.CastDeviceState
import com.tordanor.media_ui.compose.mobile.controllers.LocalMobileVisibleController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState

/**
 * Most inputs are State objects, so each read inside invoke subscribes the composition.
 * isPipFeatureSupported and isChromeCastOn are plain Booleans fixed for the instance's life.
 */
internal class MobilePlayerControls(
    private val visibilityState: VisibilityState,
    private val playerStateHandler: MobilePlayerStateHandler,
    private val isPipFeatureSupported: Boolean,
    private val mediaController: MediaController,
    private val isChromeCastOn: Boolean,
    private val castDeviceState: MutableState<CastDeviceState>,
    private val showChromecastActivityAction: () -> Unit,
    private val isVisibleControls: MutableState<Boolean>,
    private val headerString: MutableState<String>,
    private val subHeaderString: MutableState<String>,

    private val isPortrait: MutableState<Boolean>,
    private val isNeedDisableContentButtons: State<Boolean>,
    private val isSpecialButtonsDisabled: State<Boolean>,
    private val showChromeCastDialog: MutableState<Boolean>,
    private val popupData: MutableState<PopupDto?>,
    private val isChromecastButtonDisabled: State<Boolean>,
) {

    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text column all width left over by the buttons, and
            // IntrinsicSize.Min sizes its height from the content's minimum intrinsic height.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .height(IntrinsicSize.Min),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Center,
            ) {
                // When isVisibleControls is false the column stays empty but keeps its weighted
                // width, so the buttons stay at the end of the row.
                if (isVisibleControls.value) {
                    TextTitle1B18Bold(
                        color = getAppColors().textAndIcons.primary, // Player title
                        maxLines = 1,
                        text = headerString.value
                    )
                    // An empty subtitle is skipped, leaving the title alone centered vertically by
                    // Arrangement.Center.
                    if (subHeaderString.value.isNotEmpty()) {
                        TextReserveR1B12Regular(
                            color = getAppColors().textAndIcons.secondary, // Player subTitle
                            maxLines = 1,
                            text = subHeaderString.value
                        )
                    }

                }
            }

            // Read once per composition and captured by the button callbacks below.
            val visibilityController = LocalMobileVisibleController.current

            // Shown only in Full visibility and only in landscape. For example, Full with
            // isPortrait true shows no resize button.
            if (visibilityState is VisibilityState.Full) {
                if (!isPortrait.value) {
                    MobilePlayerButton(
                        icon = R.drawable.ic_redesign_aspect_ratio,
                        isClickable = !isNeedDisableContentButtons.value,
                        actionCallback = {
                            visibilityController.restartTimer()
                            playerStateHandler.swapResizeMode()
                        }
                    )
                }
            }

            // Shown in any state except Hide. It is clickable only when all three blocking flags
            // are false, so an active PiP session (pipState true) makes it non-clickable.
            if (visibilityState !is VisibilityState.Hide) {
                if (isPipFeatureSupported) {
                    MobilePlayerButton(
                        icon = R.drawable.ic_redesign_pip,
                        isClickable = !isSpecialButtonsDisabled.value && !mediaController.pipState && !isNeedDisableContentButtons.value,
                        actionCallback = pipAction(visibilityController, playerStateHandler, mediaController, isSpecialButtonsDisabled)
                    )
                }
            }

            // Left out on devices where MagicDevicesUtils.isAmazon() is true, or when
            // isChromeCastOn is false. The filled icon is used only for CastDeviceState.CONNECTED,
            // and every other state shows ic_redesign_cast.
            if (visibilityState !is VisibilityState.Hide) {
                if (!MagicDevicesUtils.isAmazon() && isChromeCastOn) {
                    MobilePlayerButton(
                        icon = if (castDeviceState.value != CastDeviceState.CONNECTED) R.drawable.ic_redesign_cast else R.drawable.ic_redesign_cast_filled,
                        isClickable = !isChromecastButtonDisabled.value && !isNeedDisableContentButtons.value,
                        actionCallback = chromeCastAction(
                            visibilityController,
                            playerStateHandler,
                            castDeviceState,
                            showChromecastActivityAction,
                            showChromeCastDialog,
                            popupData,
                            isChromecastButtonDisabled,
                        )
                    )
                }
            }

            // The close button follows isVisibleControls rather than visibilityState and passes
            // true to updateLastPlayingPosition. It gives no isClickable argument, so it relies on
            // MobilePlayerButton's default for that parameter.
            if (isVisibleControls.value) {
                MobilePlayerButton(
                    icon = R.drawable.ic_redesign_close,
                    actionCallback = {
                        playerStateHandler.updateLastPlayingPosition(true)
                    }
                )
            }
        }
    }
}
