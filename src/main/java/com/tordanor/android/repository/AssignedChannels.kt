/*
 * Keeps, in input order, each fetched channel link whose categoryId matches an id in the fetched
 * category list. Both results must carry data, because a null data throws at the !! reads.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.repository.tv.TvChannelsDTO

internal fun getNewChannels(
    categoryResult: DataResult<List<TvCategory>>,
    newChannelsResult: DataResult<TvChannelsDTO>
): List<TvChannelsDTO.ChannelAndCategoryIdsDTO> {
    val assignedChannels = mutableListOf<TvChannelsDTO.ChannelAndCategoryIdsDTO>()
    val categories = categoryResult.data!!
    val channelsWithLinksInfo = newChannelsResult.data!!.channelAndCategoryIdsDTOList

    channelsWithLinksInfo.forEach { channelLinkDTO ->
        if (categories.isEmpty()) return@forEach

        for (category in categories) {
            if (channelLinkDTO.categoryId == category.id) {
                assignedChannels.add(channelLinkDTO)
                // Stopping at the first match adds each link at most once, even if category ids
                // repeat.
                break
            }
        }
    }

    return assignedChannels
}
