/*
 * Builds the program list state for the player's selected channel and publishes it into
 * programsContentData. For locked-by-default media on the same channel, it then keeps updating
 * that state from the player's content state. Smart catchup data is reused only when its channelId
 * matches the selected channel; otherwise the cache is flagged for clearing.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.tv_ui.presentation.stb.compose.SmartCatchupData
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun loadProgramsContent(
    smartCatchupData: SmartCatchupData?,
    playerSelectedChannel: ChannelItem?,
    currentDay: Long,
    getPlayerMediaStateFlow: () -> StateFlow<TordanorMediaObject?>,
    programsContentData: MutableState<ChannelContentDto>,
) {
    val clearSmartCatchupCache = smartCatchupData?.channelId != playerSelectedChannel?.id
    val cacheValue = smartCatchupData?.takeIf { smartCatchupData?.channelId == playerSelectedChannel?.id }
    // A null channel passes id -1.
    val newValue = formContentData(
        channel = playerSelectedChannel,
        currentDay = currentDay,
        updatedChannelId = playerSelectedChannel?.id ?: -1,
        clearSmartCatchupCache = clearSmartCatchupCache,
        oldSmartCatchupData = cacheValue,
    )
    if (newValue.isLoading) {
        programsContentData.value = newValue
    } else {
        // A loading state is shown at once, while loaded results are published 50 ms later.
        delay(50)
        programsContentData.value = newValue
    }

    // Locked content follows the player's content state while it stays on the same channel
    if (playerSelectedChannel != null) {
        if (programsContentData.value.channelId == playerSelectedChannel.id &&
            getPlayerMediaStateFlow().value?.isLockedByDefault == true
        ) {
            // collectLatest suspends here until the flow completes or the coroutine is cancelled.
            getPlayerMediaStateFlow().value?.contentState?.collectLatest(
                contentDataCollector(programsContentData),
            )
        }
    }
}
