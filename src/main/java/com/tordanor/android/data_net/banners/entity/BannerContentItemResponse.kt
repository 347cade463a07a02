/*
 * Holds one banner content item as Gson parses it from JSON, with each property bound to its JSON
 * key through SerializedName. A single flat shape carries fields for ratings, images, seasons and
 * episodes, channel numbers, subcategories and pricing. Because of that, most properties are
 * nullable and stay null when a response leaves out their key. The item is handed on as a
 * MediaEntityResponse.
 */
package com.tordanor.android.data_net.banners.entity

import com.google.gson.annotations.SerializedName
import com.tordanor.android.data_net.base.entity.MediaEntityResponse
import com.tordanor.android.data_net.content_sets.PriceSettingsResponse
import com.tordanor.android.data_net.content_sets.PurchaseInfoResponse
import com.tordanor.android.data_net.vods.OnDemandCategoryResponse

/**
 * Kotlin defaults apply only when code calls this constructor. Free, priceSettings, purchaseInfo
 * and externalId have no default, so no no-argument constructor exists, and Gson builds the object
 * without running one. A missing key therefore leaves its field null, 0 or false, so id can be 0
 * and name null despite its non-null type. The vars imageBackgroundUrl, imageHorizontalUrl and
 * favorite can change after parsing, and since data class equality and hashCode include them, such
 * a change alters comparisons. Keys like withSeason and isWithSeason are read independently, and
 * nothing here reconciles them.
 */
data class BannerContentItemResponse(
        @SerializedName("id") val id: Int,
        @SerializedName("name") val name: String,
        @SerializedName("description") val description: String? = null,
        @SerializedName("directors") val directors: String? = null,
        @SerializedName("stars") val stars: String? = null,
        @SerializedName("year") val year: Int? = null,
        @SerializedName("ageRatings") val ageRatings: String? = null,
        @SerializedName("imageUrl") val imageUrl: String? = null,
        @SerializedName("landscapeImageUrl") val landscapeImageUrl: String? = null,
        @SerializedName("portraitImageUrl") val portraitImageUrl: String? = null,
        @SerializedName("backgroundImageUrl") val backgroundImageUrl: String? = null,
        @SerializedName("imageBackgroundUrl") var imageBackgroundUrl: String? = null,
        @SerializedName("imageHorizontalUrl") var imageHorizontalUrl: String? = null,
        @SerializedName("length") val length: String? = null,
        @SerializedName("resolution") val resolution: String? = null,
        @SerializedName("orderType") val orderType: String? = null,
        @SerializedName("trailerPresent") val trailerPresent: Boolean? = null,
        @SerializedName("isWithSeason") val isWithSeason: Boolean? = null,
        @SerializedName("isTrailerExists") val isTrailerExists: Boolean? = null,
        @SerializedName("available") val available: Boolean? = null,
        @SerializedName("watched") val watched: Boolean? = null,
        @SerializedName("purchased") val purchased: Boolean? = null,
        @SerializedName("downloadable") val downloadable: Boolean? = null,
        @SerializedName("updated") val updated: String? = null,
        @SerializedName("price") val price: Double? = null,
        @SerializedName("seasonCount") val seasonCount: Int? = null,
        @SerializedName("episodeCount") val episodeCount: Int? = null,
        @SerializedName("withSeason") val withSeason: Boolean? = null,
        @SerializedName("trailerExists") val trailerExists: Boolean? = null,
        @SerializedName("logoUrl") val logoUrl: String? = null,
        @SerializedName("epgId") val epgId: String? = null,
        @SerializedName("channelNumber") val channelNumber: Int? = null,
        @SerializedName("locked") val locked: Boolean? = null,
        @SerializedName("liveRewind") val liveRewind: Boolean? = null,
        @SerializedName("categoryIds") val categoryIds: List<Int>? = null,
        @SerializedName("sortOrder") val sortOrder: Int? = null,
        @SerializedName("subCategories") val subCategories: List<OnDemandCategoryResponse>? = null,
        @SerializedName("tvShowQuantity") val tvShowQuantity: Int? = null,
        @SerializedName("blockedByAcl") val isBlockedByAcl: Boolean = false,
        @SerializedName("stoppedTime") val stoppedTime: Long? = null,
        @SerializedName("favorite") var favorite: Boolean = false,
        @SerializedName("free") val free: Boolean?,
        @SerializedName("priceSettings") val priceSettings: List<PriceSettingsResponse>?,
        @SerializedName("purchaseInfo") val purchaseInfo: PurchaseInfoResponse?,
        @SerializedName("externalId") val externalId: String?
) : MediaEntityResponse
