package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Orders a channel's catch-up and guide items by their time.
 */
private val timeForSortComparator = compareBy<SmartCatchUpProgrammeItem> { it.timeForSort }

internal suspend fun buildEpgItems(repository: TVRepositoryImpl, channelItems: List<ChannelItem>) =
    coroutineScope {
        // Async children add to this list concurrently, so it must be thread-safe; the result keeps
        // the order of channelItems.
        val epgItems = CopyOnWriteArrayList<EpgItem>()
        val requests = channelItems.map {
            async {
                val timeShifts =
                    repository.getSmartCatchupsForChannel(it, true, false).sortedWith(timeForSortComparator)
                epgItems.add(
                    EpgItem(it.id, it.name, it, timeShifts)
                )
            }
        }
        // If any request fails, coroutineScope cancels the rest and rethrows. An empty
        // channelItems list yields an empty result.
        requests.awaitAll()
        epgItems.sortedBy { item -> channelItems.indexOfFirst { it.id == item.id } }
    }
