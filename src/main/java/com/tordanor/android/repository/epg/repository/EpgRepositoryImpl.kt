/*
 * Serves EPG programme lists for a set of channels over a time range. It answers from an in-memory
 * map first and sends only the missing epg ids to the network API. Fetched lists, plus empty lists
 * for ids the server left out, are written back to the map under a mutex, so a repeat request for
 * the same range avoids the network.
 */
package com.tordanor.android.repository.epg.repository

import androidx.collection.MutableScatterMap

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.tv_core.epg.BaseEpgProgrammeListWrapper
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.epg_core.EpgRepository
import com.tordanor.android.repository.epg.data_source.EpgInternalDataSource
import com.tordanor.android.repository.epg.data_source.EpgNetDataSource

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class EpgRepositoryImpl(
    private val dataSource: EpgNetDataSource,
    internalDataSource: EpgInternalDataSource,
) : EpgRepository {

    // Cached programmes keyed by epgId hash plus the hash of the time range
    val epgCash = MutableScatterMap<Int, BaseEpgProgrammeListWrapper>()
    private val mutex = Mutex()

    suspend fun getEpgProgrammes(
        channels: List<BaseChannel>,
        start: String,
        end: String
    ): DataResult<List<BaseEpgProgrammeListWrapper>> {
        // The start and end hashes are summed and added to each id's hash, so the same channel
        // cached for another range is normally stored under a different key.
        val hashPart = start.hashCode() + end.hashCode()
        val idsForLoadingFromNet = mutableListOf<String>()
        val epgListToReturn = mutableListOf<BaseEpgProgrammeListWrapper>()

        for (channel in channels) {
            // A channel with a null epgId uses 0 for its id part; on a miss it is skipped rather
            // than fetched.
            val key = ((channel.epgId?.hashCode() ?: 0) + hashPart)
            // The lock covers only this read, so the network call below runs without holding it.
            val epgData = mutex.withLock { epgCash[key] }
            if (epgData != null)
                epgListToReturn.add(epgData)
            else
                channel.epgId?.let { idsForLoadingFromNet.add(it) }
        }

        if (idsForLoadingFromNet.isEmpty())
            // Every channel was cached, or had no epgId, so no request is made.
            return DataResult(RequestStatus.SUCCESS, epgListToReturn)

        val dataResultByIds = dataSource.api.getEpgProgrammes(idsForLoadingFromNet, start, end)

        // On failure the already cached lists come back with the failure status, so callers can
        // get partial data.
        if (dataResultByIds.requestStatus != RequestStatus.SUCCESS) return DataResult(
            dataResultByIds.requestStatus,
            epgListToReturn
        )

        val loadedIds = dataResultByIds.data?.map { it.epgId } ?: listOf()
        // Ids the server returned nothing for get cached as empty wrappers
        val idsWithEmptyResponse = idsForLoadingFromNet.filter { !loadedIds.contains(it) }

        // Results follow cache hits in the returned list, and empty placeholders come last.
        dataResultByIds.data?.map { wrapper ->
            wrapper.epgId.let { epgId ->
                updateEpgStorage(epgId, hashPart, wrapper)
                epgListToReturn.add(wrapper)
            }
        }
        // Caching empty wrappers makes the next request for this range treat these ids as hits.
        idsWithEmptyResponse.map {
            val emptyWrapper = BaseEpgProgrammeListWrapper(listOf(), it)
            updateEpgStorage(it, hashPart, emptyWrapper)
            epgListToReturn.add(emptyWrapper)
        }
        return DataResult(dataResultByIds.requestStatus, epgListToReturn)
    }

    /**
     * Builds the key the same way as the lookup in getEpgProgrammes, so stored entries are found
     * again.
     */
    private suspend fun updateEpgStorage(epgId: String, hashPart: Int, wrapper: BaseEpgProgrammeListWrapper) {
        mutex.withLock {
            val cashKey = (epgId.hashCode() + hashPart)
            epgCash[cashKey] = wrapper
        }
    }
}
