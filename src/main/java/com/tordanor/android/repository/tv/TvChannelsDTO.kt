/*
 * Holds a channel list together with flat pairs of category id and channel id.
 */
package com.tordanor.android.repository.tv

import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel

data class TvChannelsDTO(
        val channels: List<BaseChannel>,
        val channelAndCategoryIdsDTOList: List<ChannelAndCategoryIdsDTO>)
{
    data class ChannelAndCategoryIdsDTO(val categoryId: Int, val channelId: Int)
}
