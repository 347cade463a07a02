/*
 * Answers the player's requests for neighbouring episodes, edge flags, progress, favourites and
 * stream addresses, using the TV show use case's paging storage, model, scope and repository. The
 * navigation methods filter the page list stored under the item's storage key down to playable
 * episodes and find the current one by id. An id missing from that list yields null neighbours and
 * both edge flags set. Progress and favourite updates are launched on the use case's scope and
 * return at once. The params and repository casts assume the concrete types named in them.
 */
package com.tordanor.android.vod_core.tv_show

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.MediaUrl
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
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl

import kotlinx.coroutines.launch

/**
 * What the player asks of the TV shows use case: addresses, the episodes before and after the
 * playing one in its season, progress and favourites.
 */
class MediaObjectDataController(private val useCase: TvShowUseCase) : DataController {

    // Only episodes that can be played: free or paid for.
    private fun availableEpisodes(storageKey: String): List<TvShowEpisode>? =
        useCase.pagingEngine.pagingObjectsStorage[storageKey]?.dataList?.filterIsInstance<TvShowEpisode>()?.filter {
            isContentAvailable(it.free, it.purchaseInfo)
        }

    /**
     * Builds the object from the show and season currently selected in the use case model, not
     * from the episode's own data.
     */
    private fun formMediaObject(episode: TvShowEpisode?, storageKey: String): TordanorMediaObject? =
        useCase.formTordanorMediaObject(useCase.model.selectedTvShowItem, episode, useCase.model.selectedSeasonItem?.id, false, storageKey)

    override fun getNextMediaObject(params: MediaItemData): TordanorMediaObject? {
        val list = availableEpisodes(params.storageKey) ?: return null
        val index = list.indexOfFirst { it.id == params.id }
        // An id that is absent from the filtered list, such as an episode that is not available,
        // gives no next episode.
        if (index < 0) return null
        // The last episode of the season has no next one.
        return list.getOrNull(index + 1)?.let { formMediaObject(it, params.storageKey) }
    }

    override fun getPreviousMediaObject(params: MediaItemData): TordanorMediaObject? {
        val list = availableEpisodes(params.storageKey) ?: return null
        val index = list.indexOfFirst { it.id == params.id }
        // Index 0 (the first episode) and -1 (not found) both mean there is no previous episode.
        if (index <= 0) return null
        return formMediaObject(list[index - 1], params.storageKey)
    }

    override fun getMediaObjectPositionParams(params: MediaItemData): MediaObjectPositionParams {
        val list = availableEpisodes(params.storageKey).orEmpty()
        val index = list.indexOfFirst { it.id == params.id }
        // With three episodes, index 2 gives (false, true, false) and index 0 gives (true, false,
        // false). A missing id or an empty list gives index -1 and so (true, true, false). The
        // third flag is always false.
        return MediaObjectPositionParams(index <= 0, index < 0 || index == list.lastIndex, false)
    }

    /**
     * params must be TvShowPlayingDataParams. Playback that ended in autoplay marks the episode
     * watched.
     */
    override fun updateItemPlayingData(params: PlayingDataParams, updateCallback: suspend () -> Unit) {
        val showParams = params as TvShowPlayingDataParams
        // This returns before the update runs. The callback is handed to the use case together
        // with the position data.
        useCase.scope.launch {
            useCase.updateLatestPositionData(
                showParams.isTrailer,
                showParams.currentPositionMs,
                showParams.durationMs,
                updateCallback,
                showParams.id,
                showParams.showId,
                showParams.isAutoPlayMode,
                showParams.seasonId
            )
        }
    }

    override fun updateFavorite(id: Int, isFavorite: Boolean) {
        useCase.scope.launch {
            // The selected show is passed only when its id equals the given id; otherwise null is
            // passed.
            useCase.updateFavoriteStateAction(id, isFavorite, useCase.model.selectedTvShowItem?.takeIf { it.id == id })
        }
    }

    /**
     * params must be TvShowRequestUrlParams: the show's trailer, an episode of a season, or an
     * episode of a show without seasons.
     */
    override suspend fun requestUrl(params: RequestUrlParams): DataResult<out MediaUrl> {
        val showParams = params as TvShowRequestUrlParams
        // A repository of any other type than VodRepositoryImpl makes this cast throw
        // ClassCastException.
        val api = (useCase.repository as VodRepositoryImpl).netDataSource.api
        val seasonId = showParams.seasonId
        // The trailer case is checked first, so seasonId is ignored for trailers.
        return when {
            showParams.isTrailer -> api.getTvShowTrailerUrl(showParams.showId)
            seasonId != null -> api.getTvShowUrlForSeasonedEpisode(showParams.showId, showParams.id, seasonId)
            else -> api.getTvShowEpisodeUrl(showParams.showId, showParams.id)
        }
    }

    override suspend fun onError(result: DataResult<*>) {
        // The cast throws unless the status is ERROR, so this must only be called with failed
        // results.
        val error = result.requestStatus as RequestStatus.ERROR
        // Only connection and no-session errors are forwarded to the master brain; any other error
        // is dropped here.
        if (error.internalError.isConnectionError() || error.internalError.isNoSessionError()) {
            @Suppress("UNCHECKED_CAST")
            useCase.masterBrain.onAction(BrainAction.ErrorAction(result as DataResult<Any>))
        }
    }
}
