package com.tordanor.android.data_net.base.entity

import com.google.gson.annotations.SerializedName

/**
 * One page of a paged list; number counts from 0. A search answers with a cursor to the next page
 * instead of a number.
 */
data class ContentResponse<out T>(
    @SerializedName("number") val number: Int? = null,
    @SerializedName("size") val size: Int? = null,
    @SerializedName("first") val first: Boolean? = null,
    @SerializedName("totalPages") val totalPages: Int? = null,
    @SerializedName("last") val last: Boolean? = null,
    @SerializedName("content") val content: List<T>? = null,
    @SerializedName("totalElements") var totalElements: Int? = null,
    @SerializedName("numberOfElements") val numberOfElements: Int? = null,
    @SerializedName("nextCursor") val nextCursor: String? = null,
)
