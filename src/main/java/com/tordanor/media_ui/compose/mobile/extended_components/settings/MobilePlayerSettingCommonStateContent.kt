/*
 * Stores every argument for MobilePlayerSettingCommonState and composes it on invoke, so the
 * common settings screen can be passed around as a plain value and drawn later.
 */
package com.tordanor.media_ui.compose.mobile.extended_components.settings

import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.media_ui.compose.entity.PlayerSettingsState

internal class MobilePlayerSettingCommonStateContent(
        private val isSubEmpty: Boolean,
        private val isAudioEmpty: Boolean,
        private val updateSettingsState: (PlayerSettingsState) -> Unit,
        private val prevState: PlayerSettingsState,
        private val selectedSub: Track?,
        private val selectedAudio: Track?,
        private val isVideoEmpty: Boolean,
        private val selectedVideo: Track?,
) {

    /**
     * Forwards each stored value by name, unchanged. The selections and prevState are fixed at
     * construction, so showing other tracks needs a new instance.
     */
    @Composable
    operator fun invoke() = MobilePlayerSettingCommonState(
            isSubEmpty = isSubEmpty,
            isAudioEmpty = isAudioEmpty,
            updateSettingsState = updateSettingsState,
            prevState = prevState,
            selectedSub = selectedSub,
            selectedAudio = selectedAudio,
            isVideoEmpty = isVideoEmpty,
            selectedVideo = selectedVideo
    )
}
