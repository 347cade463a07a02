package com.tordanor.android.data_net.base.entity.requestBody

import com.google.gson.annotations.SerializedName

/**
 * A null watched state is left out of the request, so the stored one stays.
 */
data class WatchedFavoriteMovieTypeRequestBody(
    @SerializedName("id") val interEntityId: Int,
    @SerializedName("watched") val isWatched: Boolean?,
    @SerializedName("favorite") val isFavorite: Boolean,
)
