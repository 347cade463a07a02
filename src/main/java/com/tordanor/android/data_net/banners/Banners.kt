package com.tordanor.android.data_net.banners

import com.google.gson.annotations.SerializedName
import com.tordanor.android.data_net.banners.entity.BannerContentItemResponse

/**
 * A group of banners with how they scroll; autoScrollIn is in seconds.
 */
data class Banners(
    @SerializedName("autoScrollEnabled") val autoScrollEnabled: Boolean = false,
    @SerializedName("autoScrollIn") val autoScrollIn: Int = 0,
    @SerializedName("bannerBundles") val bannerBundles: List<BannerBundleResponse> = emptyList(),
)

/**
 * One banner: contentType says what content points to (see BannersType).
 */
data class BannerBundleResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String? = null,
    @SerializedName("contentType") val contentType: String? = null,
    @SerializedName("imageUrl") val imageUrl: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("content") val content: BannerContentItemResponse? = null,
)
