package com.tordanor.android.tv_core

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.isConnectionError
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.isNoSessionError
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.media.MediaObjectPositionParams
import com.tordanor.android.base_core.domain.media.tordanor_media.DataController
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaItemData
import com.tordanor.android.base_core.domain.media.tordanor_media.PlayingDataParams
import com.tordanor.android.base_core.domain.media.tordanor_media.RequestUrlParams
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_core.ChannelItem

class `TvUseCase$mediaObjectDataController$1`(
    private val tvUseCase: TvUseCase
) : DataController {

    override fun getNextMediaObject(params: MediaItemData): TordanorMediaObject? {
        val source = tvUseCase.pagingEngine.pagingObjectsStorage[params.storageKey]
        val dataList = source?.dataList
        // Only channels that are not blocked, not locked and available for playing
        val availableList = source?.dataList?.filter {
            val item = (it as ChannelItem)
            !item.channel.isBlockedByAcl && !item.channel.locked &&
                isContentAvailable(item.channel.free, item.channel.purchaseInfo)
        }
        // This is the position in the full unfiltered list, which paging works on; the position in
        // the filtered list does not match it.
        val dataIndex = dataList?.indexOfFirst { it != null && params.id == it.id } ?: 0
        val currentIndex = availableList?.indexOfFirst { it != null && params.id == it.id } ?: 0
        // Playback wraps from the last playable channel to the first. An id absent from the
        // playable list gives index -1, so the first playable channel comes next.
        val nextIndex = if (availableList != null && currentIndex == availableList.lastIndex) 0 else currentIndex + 1
        // Loading around the current item's full-list position lets more pages arrive as the user
        // moves through channels.
        source?.loadPageIfNeed(dataIndex)
        val item = availableList?.get(nextIndex) as? ChannelItem
        return if (item != null) tvUseCase.formTordanorMediaObject(item, false, params.storageKey) else null
    }

    override fun getPreviousMediaObject(params: MediaItemData): TordanorMediaObject? {
        val source = tvUseCase.pagingEngine.pagingObjectsStorage[params.storageKey]
        val dataList = source?.dataList
        // Only channels that are not blocked, not locked and available for playing
        val availableList = source?.dataList?.filter {
            val item = (it as ChannelItem)
            !item.channel.isBlockedByAcl && !item.channel.locked &&
                isContentAvailable(item.channel.free, item.channel.purchaseInfo)
        }
        val dataIndex = dataList?.indexOfFirst { it != null && params.id == it.id } ?: 0
        val currentIndex = availableList?.indexOfFirst { it != null && params.id == it.id } ?: 0
        // Playback wraps backward: at index 0, or when the id is absent (-1), the last playable
        // channel comes next. With 5 playable channels, 0 goes to 4.
        val previousIndex = if (currentIndex <= 0) availableList?.lastIndex ?: 0 else currentIndex - 1
        source?.loadPageIfNeed(dataIndex)
        val item = availableList?.get(previousIndex) as? ChannelItem
        return if (item != null) tvUseCase.formTordanorMediaObject(item, false, params.storageKey) else null
    }

    override fun getMediaObjectPositionParams(params: MediaItemData): MediaObjectPositionParams {
        val source = tvUseCase.pagingEngine.pagingObjectsStorage[params.storageKey]
        // Only channels that are not blocked, not locked and available for playing
        val availableList = source?.dataList?.filter {
            val item = (it as ChannelItem)
            !item.channel.isBlockedByAcl && !item.channel.locked &&
                isContentAvailable(item.channel.free, item.channel.purchaseInfo)
        }
        // This is true when no channel is playable, including when storage has no entry for the
        // key; both first flags then carry the same value.
        val isListEmpty = availableList == null || availableList.size < 1
        return MediaObjectPositionParams(isListEmpty, isListEmpty, true)
    }

    override fun updateItemPlayingData(params: PlayingDataParams, function: Function1<String, Unit>) {
        tvUseCase.updateWatchedData(
            params.id,
            params.watchedTime,
            function
        )
    }

    override fun updateFavorite(id: Int, ifFavorite: Boolean) {
        tvUseCase.updateFavoriteState(id, ifFavorite)
    }

    /**
     * params must be TvRequestUrlParams, or the cast throws.
     */
    override suspend fun requestUrl(params: RequestUrlParams) =
        tvUseCase.tVRepository.getTVUrl(
            (params as TvRequestUrlParams).id,
            params.startTime,
            params.isNeedRewindUrl,
            params.rewindType
        )

    override suspend fun onError(result: DataResult<*>) {
        tvUseCase.run {
            // Only connection and no-session errors are passed to masterBrain; other errors stop
            // here. requestStatus must be RequestStatus.ERROR, or the cast throws.
            if ((result.requestStatus as RequestStatus.ERROR).internalError.isConnectionError()
                || (result.requestStatus as RequestStatus.ERROR).internalError.isNoSessionError()
            ) {
                masterBrain.onAction(BrainAction.ErrorAction(result))
            }
        }
    }
}
