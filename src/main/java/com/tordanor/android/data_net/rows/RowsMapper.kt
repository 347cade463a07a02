/*
 * Maps home screen rows from the server into domain CustomData and pages of rows. String codes for
 * content type, poster and background become domain values, with fallbacks for unknown or missing
 * codes. A mixed row is read from raw JSON: each item is parsed into the response class its fields
 * point to and then mapped to a domain entity.
 */
package com.tordanor.android.data_net.rows

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.tordanor.android.base_core.domain.BackgroundType
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Configuration
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomBackground
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.GradientColor
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.Style
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.base.entity.ContentResponseMixed
import com.tordanor.android.data_net.live_event.LiveEventResponse
import com.tordanor.android.data_net.movie.entity.MovieContentItemResponse
import com.tordanor.android.data_net.tv.entity.TvChannelsResponse
import com.tordanor.android.data_net.tv.entity.transform
import com.tordanor.android.data_net.tv_shows.entity.TvShowItemResponse
import com.tordanor.android.data_net.vods.VodContinueWatchingResponse
import com.tordanor.android.data_net.vods.transform
import com.tordanor.android.data_net.vods.transformToMovie
import com.tordanor.android.data_net.vods.transformToTvShow

/**
 * Matching is exact and case-sensitive, so null, an unknown code or "vod" in lower case all give
 * Unconfined.
 */
fun getCustomContentType(contentType: String?): CustomContentType = when (contentType) {
    "CATEGORY" -> CustomContentType.Category
    "TV_CHANNEL" -> CustomContentType.TvChannel
    "VOD" -> CustomContentType.Vod
    "TV_SHOW" -> CustomContentType.TvShow
    "BANNER" -> CustomContentType.Banner
    "MIXED" -> CustomContentType.Mixed
    "TV_BUNDLE" -> CustomContentType.TvBundle
    "TV_SHOW_BUNDLE" -> CustomContentType.TvShowBundle
    "VOD_BUNDLE" -> CustomContentType.VodBundle
    "PARTNER_PRODUCT" -> CustomContentType.PartnerProduct
    "LIVE_EVENT" -> CustomContentType.LiveEvent
    else -> CustomContentType.Unconfined
}

/**
 * An unknown or null type gives Unset, but color, image and gradient are still copied. Gradient
 * entries without a colour are dropped, so a list of one entry with a colour and one empty entry
 * gives a single GradientColor.
 */
fun BackgroundResponse.transform(): CustomBackground = CustomBackground(
    type = when (type) {
        "COLOR" -> BackgroundType.Color
        "GRADIENT" -> BackgroundType.GRADIENT
        "IMAGE" -> BackgroundType.Image
        else -> BackgroundType.Unset
    },
    color = color,
    configuration = configuration?.let { gradient ->
        Configuration(gradient.list.orEmpty().mapNotNull { it.color?.let(::GradientColor) }, gradient.angle)
    },
    image = image,
)

/**
 * Sizes other than S and L, including null, become M. Any orientation other than exactly VERTICAL
 * becomes Horizontal.
 */
private fun StyleResponse.transform(): Style = Style(
    posterSize = when (posterSize) {
        "S" -> PosterSize.S
        "L" -> PosterSize.L
        else -> PosterSize.M
    },
    posterOrientation = if (posterOrientation == "VERTICAL") PosterOrientation.Vertical else PosterOrientation.Horizontal,
    background = background?.transform(),
)

/**
 * Null strings become empty and null flags become false. A missing style gives the same M,
 * horizontal, no-background style that an empty StyleResponse would.
 */
fun RowResponse.transform(): CustomData = CustomData(
    id = id,
    title = title ?: "",
    description = description ?: "",
    contentType = getCustomContentType(contentType),
    resource = resource ?: "",
    paged = paged ?: false,
    style = style?.transform() ?: Style(PosterSize.M, PosterOrientation.Horizontal, null),
    refreshable = refreshable ?: false,
    localizedTitleKey = localizedTitleKey ?: "",
)

/**
 * The paging fields are copied as given, and a null content list becomes an empty one.
 */
fun ContentResponse<RowResponse>.transform(): Content<CustomData> =
    Content(number, size, last, totalPages, first, content?.map { it.transform() } ?: emptyList(), totalElements, numberOfElements)

/**
 * Reads each item of a mixed row by its contentType; continue-watching items (those with a
 * contentId) become films or episodes, other kinds the app does not show are left out.
 */
fun ContentResponseMixed<JsonArray>.mixedDeserialize(): Content<BaseNameEntity> {
    // A new Gson with default settings is made on each call and is used for every item of the
    // page.
    val gson = Gson()
    // Items that are not JSON objects are dropped, and null content gives an empty list.
    val items = content?.mapNotNull { element ->
        val item = element as? JsonObject ?: return@mapNotNull null
        // The contentId check comes first, so an item that has both contentId and contentType VOD
        // is read as continue-watching, not as a movie.
        if (item.has("contentId")) return@mapNotNull gson.fromJson(item, VodContinueWatchingResponse::class.java).transform()
        // Only the four kinds below are read. A missing contentType or any other string, such as
        // BANNER, gives null and the item is dropped.
        when (item.get("contentType")?.asString) {
            "VOD" -> gson.fromJson(item, MovieContentItemResponse::class.java).transformToMovie()
            "TV_SHOW" -> gson.fromJson(item, TvShowItemResponse::class.java).transformToTvShow()
            "TV_CHANNEL" -> gson.fromJson(item, TvChannelsResponse::class.java).transform()
            "LIVE_EVENT" -> gson.fromJson(item, LiveEventResponse::class.java).transform()
            else -> null
        }
    } ?: emptyList()
    // The paging numbers come from the server unchanged, so numberOfElements may count items that
    // were dropped above.
    return Content(number, size, last, totalPages, first, items, totalElements, numberOfElements)
}
