/*
 * Predicate that accepts a channel item only when listIds contains its id; an empty listIds
 * rejects every item.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.tv_core.ChannelItem

internal class ChannelIdFilter(private val listIds: List<Int>) : (ChannelItem) -> Boolean {
    override fun invoke(channelItem: ChannelItem):Boolean = listIds.contains(channelItem.id)
}
