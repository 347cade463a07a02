/*
 * Serves the player for live events. Next and previous always return null, the position params are
 * the same for every item, and playing data and favorites are ignored. requestUrl fetches the
 * playback address straight from the repository's network api; it casts both the params and the
 * use case's repository to concrete types. onError forwards only connection and no-session errors
 * to the master brain as an error action; any other error stops here.
 */
package com.tordanor.android.live_events_core

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.MediaUrl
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
import com.tordanor.android.repository.live_event.LiveEventRepositoryImpl

/**
 * What the player asks of the live events use case. Events are chosen in the screen, not with
 * next and previous, and no progress is kept for them.
 */
class LiveEventsMediaObjectDataController(private val useCase: LiveEventsUseCase) : DataController {

    /**
     * Always null, so the player has no next item to move to.
     */
    override fun getNextMediaObject(params: MediaItemData): TordanorMediaObject? = null

    override fun getPreviousMediaObject(params: MediaItemData): TordanorMediaObject? = null

    /**
     * The same three flags go out for every item, whatever params holds.
     */
    override fun getMediaObjectPositionParams(params: MediaItemData): MediaObjectPositionParams =
        MediaObjectPositionParams(true, true, false)

    /**
     * Empty body: nothing is stored and updateCallback is never invoked.
     */
    override fun updateItemPlayingData(params: PlayingDataParams, updateCallback: suspend () -> Unit) {}

    override fun updateFavorite(id: Int, isFavorite: Boolean) {}

    /**
     * params must be LiveEventRequestUrlParams. Without a rewind type the live address is asked.
     */
    override suspend fun requestUrl(params: RequestUrlParams): DataResult<out MediaUrl> {
        // Any other RequestUrlParams subtype makes this cast throw ClassCastException instead of
        // giving an error result.
        val liveParams = params as LiveEventRequestUrlParams
        // Goes past the repository interface to its network source, so the use case must hold a
        // LiveEventRepositoryImpl or this cast throws.
        val api = (useCase.repository as LiveEventRepositoryImpl).netSource.api
        return api.getLiveEventUrl(liveParams.id, liveParams.startTime, liveParams.rewindType)
    }

    override suspend fun onError(result: DataResult<*>) {
        // Only error results are expected here; with any other request status this cast throws.
        val error = result.requestStatus as RequestStatus.ERROR
        // Errors that are neither connection nor no-session errors are dropped without being
        // reported.
        if (error.internalError.isConnectionError() || error.internalError.isNoSessionError()) {
            // The cast to DataResult<Any> only fits ErrorAction's parameter type; generics are
            // erased, so nothing is checked at runtime.
            @Suppress("UNCHECKED_CAST")
            useCase.masterBrain.onAction(BrainAction.ErrorAction(result as DataResult<Any>))
        }
    }
}
