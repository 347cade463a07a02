package com.tordanor.media_ui.cast

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import co.appmastery.karostream.R
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.media_ui.compose.mobile.controllers.LocalMobileVisibleController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler

/**
 * The cast device sheet of the mobile player. It makes the screen's cast view model the one the
 * player hands its item to, and starts a device search unless a device is already chosen.
 */
@Composable
fun ChromeCastDeviceDialog(
    item: PlayerItemNew,
    setShowDialog: (Boolean) -> Unit,
    showChromeCastActivity: () -> Unit,
    playerStateHandler: MobilePlayerStateHandler,
) {
    val castViewModel: CastViewModel = viewModel()
    val visibilityController = LocalMobileVisibleController.current
    LaunchedEffect(castViewModel) {
        CastManager.castViewModel = castViewModel
        if (castViewModel.currentDevice == null) castViewModel.search()
    }
    Dialog(onDismissRequest = { setShowDialog(false) }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = if (isTablet()) Alignment.Center else Alignment.BottomCenter) {
            ChromeCastDeviceDialogContent(
                castViewModel, setShowDialog, castViewModel.deviceState, castViewModel.currentDevice,
                castViewModel.playerState.value, castViewModel.deviceList, item, playerStateHandler,
                visibilityController, showChromeCastActivity,
            )
        }
    }
}

/**
 * One row of the device list: the cast icon for a ChromeCast device, then content (its name or
 * status). A selected row is tinted; a row without onClick cannot be tapped.
 */
@Composable
fun DeviceItem(
    onClick: (() -> Unit)? = null,
    device: Device,
    content: @Composable () -> Unit,
    isSelected: Boolean = false,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(if (isSelected) getAppColors().surface.opacityLight10 else Color.Transparent)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(vertical = 12.dp, horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        if (device is ChromeCastDevice) {
            Icon(ImageVector.vectorResource(R.drawable.redesign_tv_ic_empty), null, tint = getAppColors().textAndIcons.primary)
        }
        content()
    }
}

/** Seconds as the player prints a video time ("mm:ss", or "HH:mm:ss" from an hour on). */
internal fun Int.toTimeString(): String = DateFormatUtils.formVideoTimeString(this * 1000L)
