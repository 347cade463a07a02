package com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.media.tordanor_media.ContentState
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.tv_ui.presentation.stb.compose.SmartCatchupData
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.collections.immutable.toPersistentMap

/**
 * The programmes the live player shows under the video for one channel: its days (start of day
 * ms, in order) and each day's programmes. Loading while the channel's list has not come yet;
 * locked while the channel waits for its PIN.
 */
data class ChannelContentDto(
    val channelId: Int,
    val isLoading: Boolean,
    val isLocked: Boolean = false,
    val dates: PersistentList<Long> = persistentListOf(),
    val programmes: PersistentMap<Long, PersistentList<SmartCatchUpProgrammeItem>> = persistentMapOf(),
    val currentDay: Long = 0L,
)

/**
 * The channel's programmes by day from the smart catch-up list the use case sent for it; without
 * that list (another channel's, or a cleared cache) the content is loading.
 */
fun formContentData(
    channel: ChannelItem?,
    currentDay: Long,
    updatedChannelId: Int,
    clearSmartCatchupCache: Boolean,
    oldSmartCatchupData: SmartCatchupData?,
): ChannelContentDto {
    if (clearSmartCatchupCache || oldSmartCatchupData == null) return ChannelContentDto(updatedChannelId, isLoading = true, currentDay = currentDay)
    val byDay = oldSmartCatchupData.smartCatchupList.filterIsInstance<SmartCatchUpProgrammeItem>()
        .sortedBy { it.startMillis }
        .groupBy { DateFormatUtils.formatMillisToMillisOfStartDay(it.startMillis) }
    return ChannelContentDto(
        channelId = updatedChannelId,
        isLoading = false,
        isLocked = channel?.channel?.locked == true,
        dates = byDay.keys.sorted().toPersistentList(),
        programmes = byDay.mapValues { it.value.toPersistentList() }.toPersistentMap(),
        currentDay = currentDay,
    )
}

/**
 * Follows the player's content state: the programmes stay hidden while the channel is locked and
 * show once it plays.
 */
fun contentDataCollector(programsContentData: MutableState<ChannelContentDto>): suspend (ContentState) -> Unit = { state ->
    programsContentData.value = programsContentData.value.copy(isLocked = state is ContentState.Locked)
}

/**
 * Scrolls the list so the item at index stands in the middle of the row.
 */
suspend fun centerItem(index: Int, state: LazyListState, immediate: Boolean) {
    val info = state.layoutInfo
    val itemSize = info.visibleItemsInfo.firstOrNull { it.index == index }?.size ?: info.visibleItemsInfo.firstOrNull()?.size ?: 0
    val offset = -((info.viewportEndOffset - info.viewportStartOffset) - itemSize) / 2
    if (immediate) state.scrollToItem(index, offset) else state.animateScrollToItem(index, offset)
}
