/*
 * Shows the notification permission prompt as an alert. Its confirm button launches the system
 * request, and the answer goes to a callback that holds the dialog flag. A dismissal closes the
 * alert and turns off asking in the config.
 */
package com.tordanor.android.ui_mobile.compose

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.AppConfigProvider

/**
 * Asks for the permission to show notifications. Whatever the answer, the app does not ask again.
 */
@Composable
fun NotificationPermissionDialog(showDialog: MutableState<Boolean>) {
    // The callback is given the dialog flag, cast to MutableState<Any?> for its parameter, and the
    // number 28.
    @Suppress("UNCHECKED_CAST")
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
        NotificationStateCallback(showDialog as MutableState<Any?>, 28),
    )
    // A tap outside or Back closes the alert and clears the ask flag; the confirm button itself
    // does not lower the dialog flag.
    AlertDialog(
        onDismissRequest = {
            showDialog.value = false
            AppConfigProvider.config.disableNotificationPermissionAsk()
        },
        confirmButton = {
            TextButton(onClick = { launcher.launch(Manifest.permission.POST_NOTIFICATIONS) }, content = okButtonLabel)
        },
        text = notificationPermissionMessage,
    )
}
