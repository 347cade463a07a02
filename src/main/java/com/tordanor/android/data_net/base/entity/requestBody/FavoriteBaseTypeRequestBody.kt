/*
 * JSON body that sets the favorite flag of one entity by its id.
 */
package com.tordanor.android.data_net.base.entity.requestBody

import com.google.gson.annotations.SerializedName

data class FavoriteBaseTypeRequestBody(
    @SerializedName("id") val interEntityId: Int,
    @SerializedName("favorite") val isFavorite: Boolean,
)
