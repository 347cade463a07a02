package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * These are composable slots for the accent-colored OK label and the success dialog title and
 * message.
 */
object MobileSettingsQRScreenComposables {
    val lambda1: @Composable RowScope.() -> Unit = { MobileSettingsQRDialogOkLabel.accentColored(this) }

    val lambda2: @Composable () -> Unit = { MobileSettingsQRDialogText.successTitle() }

    val lambda3: @Composable () -> Unit = { MobileSettingsQRDialogText.successMessage() }
}
