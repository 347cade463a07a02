/*
 * Returns non-null new ids missing from the old map's keys; a null map selects all of them.
 */
package com.tordanor.android.repository

internal fun channelIdsForInsert(
    oldChannelsList: Map<Int?, String>?,
    newIdResult: List<Int?>?,
): List<Int> = newIdResult?.filterNotNull()?.filter { channelId ->
    oldChannelsList == null || !oldChannelsList.containsKey(
        channelId
    )
} ?: emptyList()
