package com.tordanor.android.data_net.global_search

import com.google.gson.annotations.SerializedName
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.live_event.LiveEventResponse
import com.tordanor.android.data_net.movie.entity.MovieContentItemResponse
import com.tordanor.android.data_net.tv.entity.TvChannelsResponse
import com.tordanor.android.data_net.tv_shows.entity.TvShowItemResponse

/**
 * What a search found, per kind; each part is paged by its own cursor. A search for one kind
 * answers only that part.
 */
data class GlobalSearchResponse(
    @SerializedName("vods") val vods: ContentResponse<MovieContentItemResponse>? = null,
    @SerializedName("tvShows") val tvShows: ContentResponse<TvShowItemResponse>? = null,
    @SerializedName("liveEvents") val liveEvents: ContentResponse<LiveEventResponse>? = null,
    @SerializedName("tvChannels") val tvChannels: ContentResponse<TvChannelsResponse>? = null,
)
