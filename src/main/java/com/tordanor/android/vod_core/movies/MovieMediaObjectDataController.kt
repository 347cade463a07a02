/*
 * Gives the player what it needs from the films side by reading the use case's paging storage and
 * model and launching work in its scope. Next and previous films are looked up in the stored list
 * named by the media item's storageKey, filtered to playable films, and turned into media objects
 * by the use case. Playback progress and favourites go back through the use case, and stream
 * addresses come straight from the repository's network API.
 */
package com.tordanor.android.vod_core.movies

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
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl

import kotlinx.coroutines.launch

/**
 * What the player asks of the films use case: addresses, the films before and after the playing
 * one in its list, progress and favourites.
 */
class MovieMediaObjectDataController(private val useCase: MoviesUseCase) : DataController {

    // Only films that can be played: not blocked, not locked, free or paid for.
    private fun availableMovies(storageKey: String): List<Movie>? =
        useCase.pagingEngine.pagingObjectsStorage[storageKey]?.dataList?.filterIsInstance<Movie>()?.filter {
            // All three conditions must allow playback. A film that fails them is skipped by next
            // and previous, and if the playing film itself fails, it has no neighbours at all.
            !it.isBlockedByAcl && !it.isLocked && isContentAvailable(it.free, it.purchaseInfo)
        }

    override fun getNextMediaObject(params: MediaItemData): TordanorMediaObject? {
        val list = availableMovies(params.storageKey) ?: return null
        // Null when the playing film is not in the filtered list.
        val index = list.indexOfFirst { it.id == params.id }.takeIf { it >= 0 } ?: return null
        // The last film has no next one.
        val next = list.getOrNull(index + 1) ?: return null
        // The neighbour is always built as a film, never a trailer.
        return useCase.formTordanorMediaObject(next, false)
    }

    override fun getPreviousMediaObject(params: MediaItemData): TordanorMediaObject? {
        val list = availableMovies(params.storageKey) ?: return null
        val index = list.indexOfFirst { it.id == params.id }
        // Covers both not found (-1) and the first film (0).
        if (index <= 0) return null
        return useCase.formTordanorMediaObject(list[index - 1], false)
    }

    override fun getMediaObjectPositionParams(params: MediaItemData): MediaObjectPositionParams {
        val list = availableMovies(params.storageKey).orEmpty()
        val index = list.indexOfFirst { it.id == params.id }
        // The first flag is true at index 0 or when the film is not found, the second at the last
        // index or when it is not found, and the third is always false. E.g. index 2 of 5 gives
        // false, false, false; an empty list gives true, true, false.
        return MediaObjectPositionParams(index <= 0, index < 0 || index == list.lastIndex, false)
    }

    override fun updateItemPlayingData(params: PlayingDataParams, updateCallback: suspend () -> Unit) {
        // Returns at once; updateCallback runs after the use case has handled the position.
        useCase.scope.launch {
            useCase.updateLatestPositionData(params.isTrailer, params.currentPositionMs, params.durationMs, params.id, params.isAutoPlayMode, updateCallback)
        }
    }

    override fun updateFavorite(id: Int, isFavorite: Boolean) {
        // Only the selected film can be changed from the player; any other id is ignored.
        val movie = useCase.model.selectedMovie?.takeIf { it.id == id } ?: return
        useCase.scope.launch {
            useCase.updateFavoriteState(movie, isFavorite)
        }
    }

    /**
     * The trailer's address for a trailer, the film's otherwise.
     */
    override suspend fun requestUrl(params: RequestUrlParams): DataResult<out MediaUrl> {
        // Reaches past the interface to the implementation's network API.
        val api = (useCase.repository as VodRepositoryImpl).netDataSource.api
        return if (params.isTrailer) api.getMovieTrailerUrl(params.id) else api.getMovieUrl(params.id)
    }

    /**
     * Must be called with an error result only: the status is cast to ERROR.
     */
    override suspend fun onError(result: DataResult<*>) {
        // Only connection and session errors go to the master brain; the player shows the others.
        val error = result.requestStatus as RequestStatus.ERROR
        if (error.internalError.isConnectionError() || error.internalError.isNoSessionError()) {
            @Suppress("UNCHECKED_CAST")
            useCase.masterBrain.onAction(BrainAction.ErrorAction(result as DataResult<Any>))
        }
    }
}
