/*
 * Case-insensitive search predicate: a channel item matches when the search string occurs in its
 * name or in the text of its channel number.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem

internal class ChannelSearchFilter(private val sourceType: SourceDataType) : (ChannelItem) -> Boolean {
    override fun invoke(channelItem: ChannelItem): Boolean {
        // Requires a CustomSearchType source and a non-null name; for example, the search "12"
        // matches channel 112.
        return channelItem.channel.name!!.contains(
            (sourceType as CustomSourceType.CustomSearchType).searchData.searchString ?: "",
            ignoreCase = true)
                || channelItem.channel.channelNumber.toString().contains(sourceType.searchData.searchString
                ?: "", ignoreCase = true)
    }
}
