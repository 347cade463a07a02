/*
 * Picks channels whose update time changed. Each reported item that is not already marked for
 * delete or insert has its updated value compared with the stored old value, and its id is kept
 * when the two differ.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.tv_core.UpdateTimeItem

internal fun channelIdsForUpdate(
    channelsUpdateTimeInfoResult: DataResult<List<UpdateTimeItem>>,
    oldChannelsList: Map<Int?, String>?,
    channelsIdsForDelete: List<Int?>,
    channelsIdsForInsert: List<Int?>?
): List<Int> {
    val neededForChannelsUpdate = mutableListOf<Int>()
    // A result with null data gives an empty list.
    channelsUpdateTimeInfoResult.data?.forEach { updateTimeInfo ->
        if (!channelsIdsForDelete.contains(updateTimeInfo.id) &&
            (channelsIdsForInsert == null || !channelsIdsForInsert.contains(updateTimeInfo.id))
        ) {
            val oldUpDatedTimeItem: String? = oldChannelsList?.get(updateTimeInfo.id)
            // Ids with no stored old value are skipped, so this never lists them.
            if (oldUpDatedTimeItem != null) {
                if (updateTimeInfo.updated != oldUpDatedTimeItem) {
                    updateTimeInfo.id?.let { neededForChannelsUpdate.add(it) }
                }
            }
        }
    }

    return neededForChannelsUpdate
}
