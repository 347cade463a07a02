/*
 * Adapts catch-up recordings to the generic media DataController, with every lookup and side
 * effect going through the injected CatchupUseCase. Stream URLs come from the TV repository, and
 * failures are returned as error results rather than thrown. onError passes some of those failures
 * on to the master brain. Position flags are read from the selected day's programme list, and
 * next/previous navigation always returns null. Favourite updates and playing-data callbacks are
 * launched on the use case's defaultScope, so they may finish after the calling method has
 * returned.
 */
package com.tordanor.android.catchup_core

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.isConnectionError
import com.tordanor.android.base_core.domain.isNoSessionError
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.media.MediaObjectPositionParams
import com.tordanor.android.base_core.domain.media.tordanor_media.DataController
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaItemData
import com.tordanor.android.base_core.domain.media.tordanor_media.PlayingDataParams
import com.tordanor.android.base_core.domain.media.tordanor_media.RequestUrlParams
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchUpUrl
import kotlinx.coroutines.launch

class CatchupMediaObjectDataController(
    private val catchupUseCase: CatchupUseCase,
) : DataController {

    // Only connection and session errors are forwarded to the master brain.
    override suspend fun onError(result: DataResult<*>) {
        // Both casts assume the result carries a RequestStatus.ERROR; any other status makes them
        // throw ClassCastException.
        if ((result.requestStatus as RequestStatus.ERROR).internalError.isConnectionError() ||
            (result.requestStatus as RequestStatus.ERROR).internalError.isNoSessionError()
        ) {
            // The error action is typed for DataResult<Any>, so the wildcard result is cast
            // unchecked; only the reference changes, not the payload.
            @Suppress("UNCHECKED_CAST")
            catchupUseCase.masterBrain.onAction(BrainAction.ErrorAction(result as DataResult<Any>))
        }
    }

    /**
     * The interface call is cast down to CatchupRequestUrlParams and handed to the typed overload
     * below; any other params type throws here.
     */
    override suspend fun requestUrl(params: RequestUrlParams): DataResult<CatchUpUrl> = requestUrl(params as CatchupRequestUrlParams)

    override fun updateItemPlayingData(params: PlayingDataParams, updateCallback: suspend () -> Unit) {
        // Nothing is stored for a recording; the callback runs on defaultScope, possibly after this
        // method returns.
        catchupUseCase.defaultScope.launch { updateCallback() }
    }

    /**
     * Recordings are switched by the catch-up screen's own actions, not by the player.
     */
    override fun getNextMediaObject(params: MediaItemData): TordanorMediaObject? = null

    override fun getPreviousMediaObject(params: MediaItemData): TordanorMediaObject? = null

    /**
     * First and last among the programmes of the selected day.
     */
    override fun getMediaObjectPositionParams(params: MediaItemData): MediaObjectPositionParams {
        val programmes = catchupUseCase.selectedDayProgrammes()
        // With programme ids [5, 7, 9], id 5 gives (true, false, false) and id 9 gives (false,
        // true, false); an empty list gives both flags false for a non-null id, and the third flag
        // is always false.
        return MediaObjectPositionParams(programmes.firstOrNull()?.id == params.id, programmes.lastOrNull()?.id == params.id, false)
    }

    /**
     * A recording's favourite is its channel's.
     */
    override fun updateFavorite(id: Int, isFavorite: Boolean) {
        // When no catch-up or channel is selected, the call returns without doing anything.
        val channelId = catchupUseCase.model.selectedCatchup?.catchupChannel?.id ?: return
        catchupUseCase.defaultScope.launch { catchupUseCase.tvRepository.updateChannelFavoritesState(channelId, isFavorite) }
    }

    suspend fun requestUrl(params: CatchupRequestUrlParams): DataResult<CatchUpUrl> {
        return try {
            catchupUseCase.tvRepository.getProgrammesCatchUpUrl(params.id, params.catchupId, params.channelId)
        } catch (e: Exception) {
            // Any exception from the repository becomes an error result instead of propagating,
            // carrying a CatchUpUrl built from null and the requested id.
            DataResult.error(e.message, CatchUpUrl(null, params.id), e)
        }
    }
}
