package com.tordanor.android.repository.tv

data class TvChannelsDTO(
        val channels: List<Channel>,
        val channelAndCategoryIdsDTOList: List<ChannelAndCategoryIdsDTO>)
{
    /**
     * Each entry links one channel id to one category id.
     */
    data class ChannelAndCategoryIdsDTO(val categoryId: Int, val channelId: Int)
}
