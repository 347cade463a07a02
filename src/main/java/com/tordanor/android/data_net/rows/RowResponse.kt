/*
 * Holds home screen rows as Gson reads them, with their nested style: poster settings and a
 * background that may be a colour, an image or a gradient. RowsMapper turns these into CustomData
 * and supplies defaults for the null fields.
 */
package com.tordanor.android.data_net.rows

import com.google.gson.annotations.SerializedName

/**
 * A row of the home screen: what it shows (contentType), where its items are loaded from
 * (resource) and how it looks.
 */
data class RowResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("contentType") val contentType: String? = null,
    @SerializedName("resource") val resource: String? = null,
    @SerializedName("refreshable") val refreshable: Boolean? = null,
    @SerializedName("paged") val paged: Boolean? = null,
    @SerializedName("style") val style: StyleResponse? = null,
    @SerializedName("localizedTitleKey") val localizedTitleKey: String? = null,
)

/**
 * Poster size and orientation arrive as strings. RowsMapper reads S, L and VERTICAL, and anything
 * else falls back to a default.
 */
data class StyleResponse(
    @SerializedName("posterSize") val posterSize: String? = null,
    @SerializedName("posterOrientation") val posterOrientation: String? = null,
    @SerializedName("background") val background: BackgroundResponse? = null,
)

/**
 * RowsMapper reads type as COLOR, GRADIENT or IMAGE. It copies color, image and configuration
 * whatever the type is.
 */
data class BackgroundResponse(
    @SerializedName("type") val type: String? = null,
    @SerializedName("color") val color: String? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("configuration") val configuration: GradientResponse? = null,
)

/**
 * A gradient: an angle and its colour stops, whose list order RowsMapper keeps.
 */
data class GradientResponse(
    @SerializedName("angle") val angle: Int? = null,
    @SerializedName("list") val list: List<GradientColorResponse>? = null,
)

data class GradientColorResponse(@SerializedName("color") val color: String? = null)
