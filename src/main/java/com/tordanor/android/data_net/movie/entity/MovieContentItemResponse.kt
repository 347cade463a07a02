/*
 * Describes one movie item from a network response: Gson reads each JSON key named in
 * @SerializedName into the matching constructor property. The type implements MediaEntityResponse,
 * so it can be handled through that interface alongside other media responses. Most properties are
 * nullable, so absent keys can be represented. Only name, id, favorite, crutchForAclVariable and
 * isBlockedByAcl are declared non-null.
 */
package com.tordanor.android.data_net.movie.entity

import com.google.gson.annotations.SerializedName
import com.tordanor.android.data_net.base.entity.MediaEntityResponse
import com.tordanor.android.data_net.content_sets.PriceSettingsResponse
import com.tordanor.android.data_net.content_sets.PurchaseInfoResponse

/**
 * The JSON key blockedByAcl fills crutchForAclVariable, while isBlockedByAcl has no annotation, so
 * Gson matches it only by its own field name. The three var properties (imageBackgroundUrl,
 * imageHorizontalUrl and favorite) can be changed after parsing. As data class properties they
 * also take part in equals, hashCode and copy.
 */
data class MovieContentItemResponse(
    @SerializedName(value = "orderType")
    val orderType: String? = null,
    @SerializedName(value = "year")
    val year: Int? = null,
    @SerializedName(value = "directors")
    val directors: String? = null,
    @SerializedName(value = "length")
    val length: String? = null,
    @SerializedName(value = "description")
    val description: String? = null,
    @SerializedName(value = "stars")
    val stars: String? = null,
    @SerializedName(value = "resolution")
    val resolution: String? = null,
    @SerializedName(value = "resolution2")
    val resolution2: String? = null,
    @SerializedName(value = "watched")
    val watched: Boolean? = null,
    @SerializedName(value = "price")
    val price: Double? = null,
    @SerializedName(value = "imageUrl")
    val imageUrl: String? = null,
    @SerializedName(value = "name")
    val name: String,
    @SerializedName(value = "id")
    val id: Int,
    @SerializedName(value = "ageRatings")
    val ageRatings: String? = null,
    @SerializedName(value = "updated")
    val updated: String? = null,
    @SerializedName(value = "trailerPresent")
    val trailerPresent: Boolean? = null,
    @SerializedName(value = "imageBackgroundUrl")
    var imageBackgroundUrl: String? = null,
    @SerializedName(value = "imageHorizontalUrl")
    var imageHorizontalUrl: String? = null,
    @SerializedName(value = "favorite")
    var favorite: Boolean = false,
    @SerializedName(value = "blockedByAcl")
    val crutchForAclVariable: Boolean = true,
    val isBlockedByAcl: Boolean = true,
    @SerializedName(value = "stoppedTime")
    val stoppedTime: Long? = null,
    @SerializedName(value = "free")
    val free: Boolean?,
    @SerializedName(value = "locked")
    val isLocked: Boolean? = null,
    @SerializedName(value = "priceSettings")
    val priceSettings: List<PriceSettingsResponse>?,
    @SerializedName(value = "purchaseInfo")
    val purchaseInfo: PurchaseInfoResponse?,
    @SerializedName(value = "externalId")
    val externalId: String?,
) : MediaEntityResponse
