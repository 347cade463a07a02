package com.tordanor.android.base_core.domain.media.tordanor_media

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.MediaUrl
import com.tordanor.android.base_core.domain.media.MediaObjectPositionParams

/**
 * What a media object asks of the feature that made it: the stream URL, the items before and after
 * it in its list, and where to save progress and favourites.
 */
interface DataController {
    suspend fun requestUrl(params: RequestUrlParams): DataResult<out MediaUrl>

    suspend fun onError(result: DataResult<*>)

    fun getNextMediaObject(params: MediaItemData): TordanorMediaObject?

    fun getPreviousMediaObject(params: MediaItemData): TordanorMediaObject?

    fun getMediaObjectPositionParams(params: MediaItemData): MediaObjectPositionParams

    fun updateItemPlayingData(params: PlayingDataParams, updateCallback: suspend () -> Unit)

    fun updateFavorite(id: Int, isFavorite: Boolean)
}

/**
 * Which stream to ask for: the item id and whether it is the trailer.
 */
open class RequestUrlParams(@JvmField val id: Int, @JvmField val isTrailer: Boolean)

/**
 * Progress to save for item id: position and length (ms), autoplay, trailer, and time watched.
 */
open class PlayingDataParams(
    @JvmField val id: Int,
    @JvmField val currentPositionMs: Long,
    @JvmField val durationMs: Long,
    @JvmField val isAutoPlayMode: Boolean,
    @JvmField val isTrailer: Boolean,
    @JvmField val watchedTime: Long,
)

/**
 * An item and the key of the paging source (list) it came from.
 */
data class MediaItemData(val id: Int, val storageKey: String)
