package com.tordanor.android.tv_core

import com.tordanor.android.base_core.domain.media.tordanor_media.DataController
import com.tordanor.android.base_core.domain.tv_core.ChannelItem

/**
 * The live TV media object's controller: besides the common data it finds channels by number and
 * refreshes the media object of a channel.
 */
interface TvMediaObjectDataController : DataController {
    suspend fun getChannelByNumber(number: Int, exactNumber: Boolean)

    suspend fun refreshMediaObject(item: ChannelItem, currentState: Boolean)
}
