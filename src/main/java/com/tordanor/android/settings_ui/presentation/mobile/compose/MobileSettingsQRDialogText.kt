package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getAppColors

// Dialog title and message texts of the QR scan flow; classId selects which one
@Suppress("FunctionName")
internal class MobileSettingsQRDialogText(private val classId: Int) {
    @Composable
    operator fun invoke() {
        // Every classId above 2 falls to the else branch and shows the success message.
        when (classId) {
            0 -> Text(
                text = LocalAppLocalizator.current.translateStringRes(R.string.scan_qr_permission_title),
                color = MaterialTheme.colorScheme.primary,
            )

            // The permission message is formatted with the app name from the config.
            1 -> Text(
                text = LocalAppLocalizator.current.translateStringRes(R.string.scan_qr_permission_message, AppConfigProvider.config.appName),
                color = MaterialTheme.colorScheme.onSurface,
            )

            2 -> Text(
                text = LocalAppLocalizator.current.translateStringRes(R.string.mobile_settings_scan_qr_success_dialog_title),
                color = getAppColors().textAndIcons.primary,
            )

            else -> Text(
                text = LocalAppLocalizator.current.translateStringRes(R.string.scan_qr_success_message),
                color = getAppColors().textAndIcons.secondary,
            )
        }
    }

    /**
     * There is one shared instance per branch. permissionTitle and permissionMessage give the
     * permission dialog texts, and successTitle and successMessage give the success dialog texts.
     */
    companion object {
        internal val permissionTitle = MobileSettingsQRDialogText(0)
        internal val permissionMessage = MobileSettingsQRDialogText(1)
        internal val successTitle = MobileSettingsQRDialogText(2)
        internal val successMessage = MobileSettingsQRDialogText(3)
    }
}
