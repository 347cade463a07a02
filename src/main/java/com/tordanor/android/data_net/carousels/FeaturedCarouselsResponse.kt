/*
 * Holds one featured carousel as Gson reads it and turns it into the domain FeaturesContentDTO.
 * Defaults fill in for the fields the server leaves out.
 */
package com.tordanor.android.data_net.carousels

import com.google.gson.annotations.SerializedName
import com.tordanor.android.base_core.domain.FeaturesContentDTO
import com.tordanor.android.base_core.domain.media.FeaturedCarouselContentEntity
import com.tordanor.android.base_core.domain.media.FeaturedCarouselType
import com.tordanor.android.data_net.banners.entity.BannerContentItemResponse
import com.tordanor.android.data_net.banners.transformToContent

/**
 * A featured carousel of one kind of content (VOD, TV_CHANNEL or TV_SHOW).
 */
data class FeaturedCarouselsResponse(
    @SerializedName("type") val type: String? = null,
    @SerializedName("enabledOnModulePage") val enabledOnModulePage: Boolean? = null,
    @SerializedName("content") val content: List<BannerContentItemResponse>? = null,
)

/**
 * The type string must match a FeaturedCarouselType name exactly, or VOD is used, so a null or
 * differently cased type becomes VOD. The raw type, even null, is still passed to each item's
 * transformToContent. A null content list gives an empty list, and a missing flag gives false.
 */
fun FeaturedCarouselsResponse.transformToFeaturedCarouselContentEntities(): FeaturesContentDTO = FeaturesContentDTO(
    type = FeaturedCarouselType.entries.find { it.name == type } ?: FeaturedCarouselType.VOD,
    content = content.orEmpty().map { FeaturedCarouselContentEntity(it.transformToContent(type)) },
    isEnabledOnModulePage = enabledOnModulePage ?: false,
)
