/*
 * Maps the selected time-format code to its label: 1 gives onValue, 2 gives offValue, and any
 * other value, such as 0, gives defaultValue.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal suspend fun stbInnerSettingsTimeFormat(
    defaultValue : String,
    onValue : String,
    offValue: String,
    selectedTimeFormat: MutableIntState,
    timeFormatText: MutableState<String>
) {
    timeFormatText.value = when (selectedTimeFormat.intValue) {
        1 -> onValue
        2 -> offValue
        else -> { defaultValue }
    }
}
