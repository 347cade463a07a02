/*
 * Draws the mobile player's extended overlay. A dimmed full-size backdrop closes the panel when
 * tapped. A sheet with rounded top corners is anchored to the bottom, and its width depends on
 * tablet or phone, orientation and the extended state shown. ExtendedStateContent fills the sheet.
 * When internalPopup holds a value, an internal popup is composed after the overlay. Each
 * composition also records a button press with VisibilityState.Full(true) on the local visibility
 * controller.
 */
package com.tordanor.media_ui.compose.mobile.extended_components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.PlayerExtendedStateData
import com.tordanor.media_ui.compose.mobile.controllers.LocalMobileVisibleController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens

@Composable
fun BoxScope.MobilePlayerExternalBoxContent(
    onCancel: () -> Unit,
    isTablet: Boolean,
    expandedState: PlayerExtendedState?,
    isMaximize: Boolean,
    isPortraitState: State<Boolean>,
    updateExtendedState: (PlayerExtendedState?) -> Unit,
    playerStateHandler: MobilePlayerStateHandler,
    updateInternalPopup: (PopupDto?) -> Unit,
    extendedStateContent: @Composable ((PlayerExtendedState, MobilePlayerStateHandler) -> Unit),
    state: PlayerExtendedStateData,
    internalPopup: MutableState<PopupDto?>
) {
    val visibleController = LocalMobileVisibleController.current
    System.currentTimeMillis()
    // This sits in the composable body, not in an effect, so it runs on every recomposition of the
    // overlay and not just once.
    visibleController.updateLastPressedButtonTime(VisibilityState.Full(true))
    // Share of the screen width taken by the panel; full width on phones
    val maxWidthFraction: Float =
        when {
            // This check comes first, so on phones the sheet always fills the full width whatever
            // the state.
            !isTablet -> 1f
            expandedState is PlayerExtendedState.Items -> {
                // For example, a tablet in portrait gives an Items sheet about 45% of the width;
                // in landscape it gets about 31%.
                if (isPortraitState.value) 0.44964f else  0.31407f
            }
            // Only Settings also looks at isMaximize, and only in landscape: 0.4639 when
            // maximized, otherwise 0.442211.
            expandedState is PlayerExtendedState.Settings -> {
                    if (isPortraitState.value) 0.63309f
                    else if (isMaximize) 0.4639f else 0.442211f
            }

            // InfoExtended in landscape shares the non-maximized Settings width of 0.442211. In
            // portrait it matches the default 0.6654.
            expandedState is PlayerExtendedState.InfoExtended -> {
                if (isPortraitState.value) 0.6654f else 0.442211f
            }

            else -> 0.6654f
        }
    Box(
        modifier = Modifier.fillMaxWidth(fraction = 1f),
        contentAlignment = Alignment.TopStart,
    ) {
        // region fon
        val interactionSource = remember { MutableInteractionSource() }
        // Passing null to updateExtendedState is how the panel is closed. ExtendedStateContent
        // hands the same callback to the settings view as its close action.
        val onBackgroundClick: () -> Unit = remember { { updateExtendedState(null) } }
        // With indication set to null and its own interaction source, the backdrop reacts to taps
        // without a ripple.
        Box(
            modifier = Modifier
                .fillMaxSize(fraction = 1f)
                .clickable(indication = null, interactionSource = interactionSource, onClick = onBackgroundClick, enabled = true)
                .background(color = getAppColors().surface.opacityDark60, shape = RectangleShape)
        )
        // endregion

        // region extended state container
        Box(
            modifier = Modifier
                .align(alignment = Alignment.BottomCenter)
        ) {
            // maxWidthFraction is applied here. Only the top corners are rounded, so the sheet
            // meets the bottom edge flat.
            Surface(
                modifier = Modifier.fillMaxWidth(fraction = maxWidthFraction),
                shape = RoundedCornerShape(
                    topStart = getAppDimens().value16dp,
                    topEnd = getAppDimens().value16dp,
                    bottomStart = 0.dp,
                    bottomEnd = 0.dp
                ),
                color = getAppColors().surface.dark,
                tonalElevation = getAppDimens().value5dp,
                shadowElevation = getAppDimens().value5dp
            ) {
                ExtendedStateContent(
                    expandedState = expandedState,
                    playerStateHandler = playerStateHandler,
                    updateInternalPopup = updateInternalPopup,
                    extendedStateContent = extendedStateContent,
                    state = state,
                    updateExtendedState = updateExtendedState
                )
            }
        }
        // endregion
    }
    // Composed only while internalPopup holds a DTO, and its cancel goes to the caller's onCancel.
    internalPopup.value?.let {
        InternalPopup(
            dto = it, onCancel = onCancel
        )
    }
}
