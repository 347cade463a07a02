package com.tordanor.android.data_net.base.entity

import com.google.gson.annotations.SerializedName

/**
 * A page whose items are of several kinds; content is kept raw and read item by item.
 */
data class ContentResponseMixed<out T>(
    @SerializedName("number") val number: Int? = null,
    @SerializedName("size") val size: Int? = null,
    @SerializedName("first") val first: Boolean? = null,
    @SerializedName("totalPages") val totalPages: Int? = null,
    @SerializedName("last") val last: Boolean? = null,
    @SerializedName("content") val content: T? = null,
    @SerializedName("totalElements") val totalElements: Int? = null,
    @SerializedName("numberOfElements") val numberOfElements: Int? = null,
)
