/*
 * Picks the trailing text for a settings row from its screen type and writes it into endText,
 * taking the value for that kind of setting from the caller.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.MutableState
import com.tordanor.android.settings_ui.presentation.stb.SettingsScreens

internal suspend fun stbInnerSettingsEndText(
    item: SettingsScreens,
    displayedAudioLang: String,
    displayedSubsLang: String,
    displayedAppLang: String,
    currOrientationValue: String,
    timeFormatText: MutableState<String>,
    endText: MutableState<String>
) {
    endText.value = when (item) {
        SettingsScreens.AUDIO_LANG -> displayedAudioLang
        SettingsScreens.SUBS_LANG -> displayedSubsLang
        SettingsScreens.APP_LANG -> displayedAppLang
        SettingsScreens.BAR_ORIENTATION -> currOrientationValue
        // This is the label that stbInnerSettingsTimeFormat writes; any screen not listed above
        // gets an empty string.
        SettingsScreens.TIME_FORMAT -> timeFormatText.value
        else -> ""
    }
}
