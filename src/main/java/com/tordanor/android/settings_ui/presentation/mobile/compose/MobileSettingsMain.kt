/*
 * Builds the mobile settings screen: a column of setting blocks, a log-out button pinned above the
 * bottom bar, and the dialogs these open. The blocks turn taps into BrainAction values sent
 * through changeScreen, while a confirmed log-out goes through onAction. Each dialog's visibility
 * is a remembered MutableState flag that a tap sets to true and the dialog's own buttons reset to
 * false. The QR scanner entry waits on a runtime camera permission request, and the TrueVision and
 * account blocks appear only when the app config allows them.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import android.Manifest
import android.content.Intent
import android.provider.Settings

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import co.appmastery.karostream.R

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.getFeatureGlobalItem
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.popups.MobileBasePopup

@Composable
fun BoxScope.MobileSettingsMain(
    changeScreen: (BrainAction) -> Unit,
    onAction: (Action) -> Unit,
    exitPip: () -> Unit
) {
    // Owned here and handed to LogOutDialog, which clears it, while the bottom button sets it.
    val showDialog = remember { mutableStateOf(false) }
    val bottomBarPadding = getBottomBarPadding()
    val accountSettingsLink = AppConfigProvider.config.systemProvider.accountSettingsLink
    MobileScreenColumnLayout {
        MobileSettingsItemsBlock(changeScreen)
        MobileMyListSettingsItemsBlock(changeScreen)
        // The TrueVision account block shows only for that system provider, and the
        // change-provider block below needs a non-null, non-empty account settings link.
        if (AppConfigProvider.config.systemProvider.isTrueVision()) {
            MobileTrueVisionAccountSettingsItemsBlock(changeScreen = changeScreen, onAction = onAction)
        }
        if (!accountSettingsLink.isNullOrEmpty()) {
            MobileAccountSettingsItemsBlock(changeScreen)
        }
    }
    // The dialog stays in composition only while the flag is true, so clearing the flag removes
    // it.
    if (showDialog.value) {
        LogOutDialog(onAction, showDialog, exitPip)
    }

    val modifier = Modifier
        .align(Alignment.BottomCenter)
        .padding(bottom = bottomBarPadding)
    // Aligned to the bottom center of the enclosing Box and lifted by the bottom bar padding so
    // the bar does not cover it; tapping only opens the confirmation and does not log out.
    ActionTextButton(modifier = modifier, text = LocalAppLocalizator.current.translateStringRes(R.string.log_out), onClick = { showDialog.value = true })
}

@Composable
fun MobileSettingsItemsBlock(changeScreen: (BrainAction) -> Unit) {
    val showDialog = remember { mutableStateOf(false) }
    // On a grant, the result callback navigates from settings to the QR scanner screen; on a
    // denial it raises the flag that shows the explanation dialog.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            changeScreen.invoke(
                BrainAction.NavigateAction(
                    NavigationItems.SETTINGS,
                    NavigationItems.SETTINGS_QR_SCANNER,
                    getFeatureGlobalItem(NavigationItems.SETTINGS),
                    null,
                    true,
                )
            )
        } else {
            showDialog.value = true
        }
    }
    MobileSettingsBlock {
        // The click only requests the camera permission, and any navigation to the scanner happens
        // in the launcher callback above.
        MobileManageDevicesClickItemActionClick(changeScreen, R.drawable.ic_talent) {
            launcher.launch(Manifest.permission.CAMERA)
        }
    }
    if (showDialog.value) {
        QRCodePermissionDialog(showDialog)
    }
}

@Composable
fun MobileMyListSettingsItemsBlock(changeScreen: (BrainAction) -> Unit) {
    val myListAction: BrainAction = BrainAction.NavigateAction(
        NavigationItems.SETTINGS,
        NavigationItems.MY_LIST_MAIN,
        getFeatureGlobalItem(NavigationItems.SETTINGS),
        null,
        true,
    )
    val context = LocalContext.current

    MobileSettingsBlock {
        MobileSettingsClickItemActionClick(changeScreen, myListAction, LocalAppLocalizator.current.translateStringRes(R.string.my_list))
        // Remembered, so the provider check runs once for this composition and a later config
        // change is not picked up here.
        val isTrueVision = remember {
            AppConfigProvider.config.systemProvider.isTrueVision()
        }
        if (isTrueVision) {
            MobileSettingsDivider()
            MoengageNotificationItem(
                {
                    // Opens the system notification settings of this app
                    val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                    // Uses the context captured from the composition when this block was built.
                    context.startActivity(intent)
                },
                LocalAppLocalizator.current.translateStringRes(R.string.mob_settings_notification_title),
            )
        }
    }
}

@Composable
fun MobileAccountSettingsItemsBlock(changeScreen: (BrainAction) -> Unit) {
    MobileSettingsBlock {
        // Sends the same ChangeProviderAction that the guest exit path sends.
        MobileSettingsClickItemActionClick(changeScreen, BrainAction.ChangeProviderAction, LocalAppLocalizator.current.translateStringRes(R.string.change_provider))
    }
}

@Composable
fun LogOutDialog(
    onAction: (Action) -> Unit,
    showDialog: MutableState<Boolean>,
    exitPip: () -> Unit,
) {
    val mediaController = LocalMediaController.current
    // The positive click hides the dialog before it resets the player and logs out, so the popup
    // closes even when the logout helper returns false.
    MobileBasePopup(
        positiveClick = {
            showDialog.value = false
            mediaController.resetPlayerIfNeed(false, true, false)
            // The helper performs logout through onAction, and picture-in-picture is exited only
            // when it returns true.
            if (logOutFromAccount(onAction)) exitPip.invoke()
        },
        negativeClick = { showDialog.value = false },
        title = LocalAppLocalizator.current.translateStringRes(R.string.logout_confirmation),
        message = "",
        okRes = R.string.log_out,
        cancelRes = R.string.cancel,
    )
}

@Composable
fun QRCodePermissionDialog(showDialog: MutableState<Boolean>) {
    // Read here in the composable scope, so the Material 3 surface color becomes the background of
    // this Material AlertDialog.
    val surface = MaterialTheme.colorScheme.surface
    // Both dismissing and OK only clear the flag, so the permission is requested again only when
    // the scanner item is tapped again.
    AlertDialog(
        onDismissRequest = { showDialog.value = false },
        confirmButton = {
            TextButton(onClick = { showDialog.value = false }) {
                Text(text = stringResource(android.R.string.ok))
            }
        },
        title = {
            Text(text = LocalAppLocalizator.current.translateStringRes(R.string.qr_code_permission_title))
        },
        text = {
            Text(text = LocalAppLocalizator.current.translateStringRes(R.string.qr_code_permission_message))
        },
        backgroundColor = surface,
    )
}
