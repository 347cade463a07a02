package com.tordanor.media_ui.compose.stb.settings

import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_ui.compose.common.entity.ListDto

/**
 * The track lists the STB player's settings offer (subtitles, audio, quality), as the player model
 * last gave them to the on-screen buttons.
 */
data class SettingsValues(
    val subList: ListDto<Track>? = null,
    val audioList: ListDto<Track>? = null,
    val videoList: ListDto<Track>? = null,
)
