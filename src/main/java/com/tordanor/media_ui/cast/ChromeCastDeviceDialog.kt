/*
 * Builds the cast device sheet of the mobile player and hands playback over to a chosen device.
 * ChromeCastDeviceDialog gets the screen's CastViewModel, registers it in the shared CastManager
 * and opens the sheet, whose content switches on the view model's device state: the found devices
 * while searching, the chosen device while it is ready to connect, and the device with the cast
 * playback times once connected. Tapping a found device runs DeviceClick, which selects the
 * device, stores the local player's position and play state on the item, then switches the player
 * view and the source before the cast activity opens. A search button under every state starts a
 * new device search.
 */
package com.tordanor.media_ui.cast

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import co.appmastery.karostream.R
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B18Bold
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.media_ui.compose.mobile.controllers.LocalMobileVisibleController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController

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
    // viewModel() returns the same instance for the same ViewModelStoreOwner, so reopening the
    // sheet finds the device and list already chosen or found.
    val castViewModel: CastViewModel = viewModel()
    val visibilityController = LocalMobileVisibleController.current
    // Keyed on the view model, the effect runs when the dialog enters composition and not on each
    // recomposition; a dialog reopened with a device already chosen shows that device without
    // starting a new search.
    LaunchedEffect(castViewModel) {
        CastManager.castViewModel = castViewModel
        if (castViewModel.currentDevice == null) castViewModel.search()
    }
    Dialog(onDismissRequest = { setShowDialog(false) }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        // Tablets centre the sheet, phones anchor it to the bottom edge; the shape chosen in the
        // content matches this.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = if (isTablet()) Alignment.Center else Alignment.BottomCenter) {
            // deviceState is passed as the MutableState itself and read inside the content, while
            // playerState is passed as the value read at this point.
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
    // Modifier order matters: the background and the click ripple come before padding, so both
    // cover the padded area; a row without onClick gets no clickable, which leaves the
    // current-device rows in the connected and ready states inert.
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
        // Devices of other Device subclasses get no icon, so their content starts at the row's
        // edge.
        if (device is ChromeCastDevice) {
            Icon(ImageVector.vectorResource(R.drawable.redesign_tv_ic_empty), null, tint = getAppColors().textAndIcons.primary)
        }
        content()
    }
}

/** Seconds as the player prints a video time ("mm:ss", or "HH:mm:ss" from an hour on). */
internal fun Int.toTimeString(): String = DateFormatUtils.formVideoTimeString(this * 1000L)

/**
 * Renders the header, the body for the current device state and the search button. With a null
 * castViewModel the times show as empty text and both the device rows and the search button do
 * nothing.
 */
@Composable
fun ChromeCastDeviceDialogContent(castViewModel: CastViewModel?,
                                  setShowDialog: (Boolean) -> Unit,
                                  deviceState: MutableState<CastDeviceState?>,
                                  currentDevice: Device?,
                                  playerState: PlayerState,
                                  deviceList: SnapshotStateList<Device>?,
                                  item: PlayerItemNew,
                                  playerStateHandler: MobilePlayerStateHandler,
                                  visibilityController: MobilePlayerVisibilityController,
                                  showChromeCastActivity: () -> Unit) {

    val isTablet = isTablet()

    // Tablet sheets take 40% of the height with all corners rounded; phone sheets take 85% of the
    // height and the full width, with only the top corners rounded as a bottom sheet.
    Surface(modifier = if (isTablet) Modifier
        .fillMaxHeight(0.4f)
    else Modifier
        .fillMaxHeight(0.85f)
        .fillMaxWidth(1f), shape = if (isTablet) RoundedCornerShape(16.dp) else RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp), color = getAppColors().surface.dark) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Top
        ) {
            Box(modifier = Modifier.fillMaxWidth()) {
                // The title is centred in a full-width Box and the close icon aligned to its end,
                // so the title stays centred whatever the icon's size.
                TextLabel1B18Bold(text = LocalAppLocalizator.current.translateStringRes(R.string.cast_to), color = getAppColors().textAndIcons.primary, textAlign = TextAlign.Center, modifier = Modifier
                    .align(Alignment.Center))

                Icon(ImageVector.vectorResource(R.drawable.ic_redesign_close), "", modifier = Modifier
                    .width(15.dp)
                    .height(15.dp)
                    .clickable {
                        setShowDialog(false)
                    }
                    .align(Alignment.CenterEnd), tint = getAppColors().textAndIcons.primary)
            }

            // Logged on every recomposition of the content, not only when the state changes.
            SPlog.d("CHANGE_STATE", deviceState.value.toString())
            // CONNECTING, DISCONNECTED and a null state fall through to else, which shows only the
            // header and the search button.
            when (deviceState.value) {
                CastDeviceState.CONNECTED -> {
                    // weight(1f) takes the remaining height, pushing the time row and the button
                    // to the bottom of the sheet.
                    Column(modifier = Modifier
                        .weight(1f)
                        .padding(vertical = 16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        currentDevice?.let {
                            DeviceItem(device = it, content = {
                                TextLabel1B18Bold(text = it.title, color = getAppColors().textAndIcons.primary)
                            })
                        }
                    }

                    Column(modifier = Modifier.fillMaxWidth(1f), verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.Start) {
                        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                            // Times are seconds: toTimeString multiplies by 1000, so 75 shows as
                            // "01:15" and 3725 as "01:02:05". Until the cast player is READY both
                            // times are drawn at half opacity.
                            Text(text = castViewModel?.currentTime?.intValue?.toTimeString() ?: "", modifier = if (playerState == PlayerState.READY) Modifier else Modifier.alpha(0.5f), color = getAppColors().textAndIcons.primary, style = MaterialTheme.typography.bodySmall)
                            // The spinner's weighted box fills the space between the two times;
                            // once READY there is no weighted child, so the duration sits 4dp
                            // after the current time.
                            if (playerState != PlayerState.READY) {
                                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                                    CircularProgressIndicator(modifier = Modifier, color = getAppColors().accent.tertiary.startColor)
                                }
                            }
                            // Unlike the current time, the duration sets no colour and takes the
                            // one from the typography style.
                            Text(text = castViewModel?.duration?.intValue?.toTimeString() ?: "", modifier = if (playerState == PlayerState.READY) Modifier else Modifier.alpha(0.5f), style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
                CastDeviceState.SEARCHING_DEVICE -> {
                    Column(modifier = Modifier
                        .weight(1f)
                        .padding(vertical = 16.dp)
                        .verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        // A null or empty list shows a centred spinner; isNullOrEmpty also
                        // smart-casts deviceList to non-null for forEach.
                        if (!deviceList.isNullOrEmpty()) {
                            // Each row passes its own device to DeviceClick together with the
                            // dialog's item and controllers.
                            deviceList.forEach { it ->
                                DeviceItem(onClick = {
                                    DeviceClick(castViewModel, item, it, playerStateHandler, visibilityController, showChromeCastActivity, setShowDialog)
                                }, device = it, content = {
                                    TextLabel1B18Bold(text = it.title, color = getAppColors().textAndIcons.primary)
                                })
                            }
                        } else {
                            Box(modifier = Modifier
                                .fillMaxSize(1f), contentAlignment = Alignment.Center) {
                                CircularProgressIndicator(modifier = Modifier, color = getAppColors().accent.tertiary.startColor)
                            }
                        }
                    }
                }
                // Only the chosen device is listed, tinted as selected and without a click; its
                // content is the translated "ready to connect" label, not the device title.
                CastDeviceState.READY_TO_CONNECT -> {
                    Column(modifier = Modifier
                        .weight(1f)
                        .padding(vertical = 16.dp)
                        .verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        currentDevice?.let {
                            DeviceItem(device = it, content = {
                                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                                    Text(text = LocalAppLocalizator.current.translateStringRes(R.string.ready_to_connect), modifier = Modifier.padding(bottom = 4.dp, top = 4.dp), color = getAppColors().textAndIcons.secondary, style = MaterialTheme.typography.bodySmall)
                                }
                            }, isSelected = true)
                        }
                    }
                }
                else -> {}
            }

            // Shown below the content in every state
            BaseMobileButton(modifier = Modifier
                .fillMaxWidth(0.88f)
                .align(Alignment.CenterHorizontally)
                .height(48.dp),
                text = LocalAppLocalizator.current.translateStringRes(R.string.search_for_other_devices),
                iconRes = R.drawable.ic_redesign_refresh,
                background = Brush.horizontalGradient(listOf(getAppColors().surface.opacityLight10, getAppColors().surface.opacityLight10)),
                onClick = {
                    castViewModel?.search()
                })
        }
    }
}

// Hands playback of the current item over to the selected cast device.
private fun DeviceClick(castViewModel: CastViewModel?,
                        item: PlayerItemNew,
                        device: Device,
                        playerStateHandler: MobilePlayerStateHandler,
                        visibilityController: MobilePlayerVisibilityController,
                        showChromeCastActivity: () -> Unit,
                        setShowDialog: (Boolean) -> Unit) {
    // With no view model the tap does nothing and the dialog stays open.
    if (castViewModel != null) {
        // The device is selected before the item's state is saved and the source is changed.
        castViewModel.onDeviceSelected(device)

        // Stays null when the local player controller is not set up, in which case no position or
        // play state is stored on the item.
        var autoRestart: Int? = null

        // The item is stamped with the session player's id and player before the view model saves
        // it.
        item.parentHashCode = playerStateHandler.getSessionPlayerId
        item.parentPlayer = playerStateHandler.getSessionPlayer

        // Only an initialised controller gives a progress to memorise: its VOD progress in
        // milliseconds goes into memorizedGMTTimeLong, and autoRestart becomes 1 if it was
        // playing, 0 if paused.
        if (playerStateHandler.isPlayerControllerInited) {
            item.playerSourceType.memorizedGMTTimeLong = playerStateHandler.getRealVodsProgressInMillis
            autoRestart = if (playerStateHandler.isPlaying) 1 else 0
        }

        // Saved after every item field above is set, so the stored item carries the player, the
        // position and autoRestart.
        castViewModel.saveStateBeforeCasting(item, autoRestart)
        // The player switches to its caster view before the source is changed and the cast
        // activity is shown; the dialog closes last.
        visibilityController.setCasterSelectedView()
        castViewModel.changeSource()
        showChromeCastActivity.invoke()
        setShowDialog(false)
    }
}
