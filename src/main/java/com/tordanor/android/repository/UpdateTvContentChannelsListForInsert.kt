/*
 * Turns ids into the matching BaseChannel objects from an already fetched channel result and
 * writes them into the caller's ref holder.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.repository.tv.TvChannelsDTO
import kotlin.jvm.internal.Ref

suspend fun TVRepositoryImpl.updateTvContentChannelsListForInsert(channelsIdsForInsert: List<Int?>,
                                                                  channelsListForInsert: Ref.ObjectRef<List<BaseChannel>?>,
                                                                  newChannelsResult: Ref.ObjectRef<DataResult<TvChannelsDTO>>
) {
    // With no ids the ref keeps its previous value.
    if (channelsIdsForInsert.isNotEmpty()) {
        val fullListChannelsForSecondRequest = Array(channelsIdsForInsert.size) {
            val id = channelsIdsForInsert[it]
            newChannelsResult.element.data!!.channels.firstOrNull { id == it.id }
        }.filter { it != null }.map { it as BaseChannel }
        channelsListForInsert.element = fullListChannelsForSecondRequest
    }
}
