package com.tordanor.android.tv_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.PreviewData
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3

import kotlin.reflect.KFunction0

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

// Resets the preview player; enabled channel previews request their URL after a short delay,
// anything else enabled is reset again after a longer one.
internal suspend fun playStbTvRowsPreviewItem(
    player: ExoPlayerMedia3,
    playerItemStateFlow: KFunction0<Any?>,
    selected: BaseIdEntity?,
    selectedData: PreviewData,
    requestUrlLambda: (ChannelItem) -> Unit,
) {
    // Clears the previous preview first; the null emit is skipped when the flow is not a
    // MutableStateFlow.
    player.reset()
    (playerItemStateFlow.invoke() as? MutableStateFlow<Any?>)?.emit(null)

    val isChannel = selected is ChannelItem
    // Disabled items of any type end here, with the player just reset.
    if (!selectedData.isEnable || isChannel) {
        if (selectedData.isEnable) {
            delay(100)
            // Reached only when enabled and isChannel, so this cast cannot fail.
            requestUrlLambda.invoke(selected as ChannelItem)
        }
        return
    }

    delay(250)
    player.reset()
    (playerItemStateFlow.invoke() as? MutableStateFlow<Any?>)?.emit(null)
}
