/*
 * Draws the localized OK label for a dialog button in one of two colors, with the color fixed per
 * instance by classId. The companion holds two ready-made instances, so callers reuse them instead
 * of passing raw ids.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import co.appmastery.karostream.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getAppColors

// TextButton content with the "OK" label; classId selects the label color
@Suppress("FunctionName")
internal class MobileSettingsQRDialogOkLabel(private val classId: Int) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Only 0 selects the theme primary color; 1 and any other value fall to the else branch,
        // which takes the tertiary accent start color from the app color set.
        when (classId) {
            0 -> Text(
                text = LocalAppLocalizator.current.translateStringRes(R.string.ok),
                color = MaterialTheme.colorScheme.primary,
            )

            else -> Text(
                text = LocalAppLocalizator.current.translateStringRes(R.string.ok),
                color = getAppColors().accent.tertiary.startColor,
            )
        }
    }

    /**
     * primaryColored uses the theme primary color and accentColored the tertiary accent start
     * color.
     */
    companion object {
        internal val primaryColored = MobileSettingsQRDialogOkLabel(0)
        internal val accentColored = MobileSettingsQRDialogOkLabel(1)
    }
}
