/*
 * Returns non-null old channel ids missing from the new ids; null new ids selects every old id.
 */
package com.tordanor.android.repository

internal fun channelIdsForDelete(
    oldChannelsList: Map<Int?, String>?,
    newIdResult: List<Int?>?
): List<Int> = oldChannelsList?.keys?.filter { channelId ->
    newIdResult == null || !newIdResult.contains(
        channelId
    )
}?.filterNotNull() ?: emptyList()
