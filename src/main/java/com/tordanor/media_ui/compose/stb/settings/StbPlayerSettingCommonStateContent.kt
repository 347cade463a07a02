/*
 * Forwards its five arguments unchanged, and in the same order, to StbPlayerSettingCommonState,
 * the view shown while the settings state is Common.
 */
package com.tordanor.media_ui.compose.stb.settings

import androidx.compose.runtime.Composable
import com.tordanor.media_ui.compose.entity.PlayerSettingsState

@Composable
fun StbPlayerSettingCommonStateContent(
    isSubEmpty: Boolean,
    isAudioEmpty: Boolean,
    updateSettingsState: (PlayerSettingsState) -> Unit,
    prevState: PlayerSettingsState,
    isVideosEmpty: Boolean,
) {
    StbPlayerSettingCommonState(
        isSubEmpty,
        isAudioEmpty,
        updateSettingsState,
        prevState,
        isVideosEmpty
    )
}
