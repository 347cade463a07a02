/*
 * Fetches channel update times from the live network API, stores their ids in the ref and returns
 * the response.
 */
package com.tordanor.android.repository

import com.tordanor.android.repository.tv.repository.LiveRepositoryImpl
import kotlin.jvm.internal.Ref

suspend fun TVRepositoryImpl.updateTvContentChannelsUpdateTimeInfo(newIdResult: Ref.ObjectRef<List<Int>?>) = (liveRepository as LiveRepositoryImpl).netSource.api.getUpdateTimeForTvChannels().also {
    newIdResult.element = it.data?.map { it.id }
}
