/*
 * Holds the QR success dialog's OK label, title and message as stored composable lambdas that call
 * shared instances.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object MobileSettingsQRScreenComposables {
    /**
     * this is the RowScope receiver, passed on as the label's scope.
     */
    val okLabel: @Composable RowScope.() -> Unit = { MobileSettingsQRDialogOkLabel.accentColored(this) }

    val successTitle: @Composable () -> Unit = { MobileSettingsQRDialogText.successTitle() }

    val successMessage: @Composable () -> Unit = { MobileSettingsQRDialogText.successMessage() }
}
