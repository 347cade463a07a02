package com.tordanor.android.base_core.domain.media

import com.tordanor.android.base_core.domain.BaseNameEntity

/**
 * A home banner: the content it shows (contentType says which kind) and its picture.
 */
data class BannersContentEntity(
    override val id: Int,
    override val name: String,
    val contentType: String?,
    var content: BaseNameEntity?,
    val imageUrl: String? = null,
    val description: String? = null,
    var isFavorite: Boolean = false,
) : BaseNameEntity

/**
 * The banners and their auto-scroll (on, every `every` seconds).
 */
data class BannersNetResult(val autoScrollEnabled: Boolean, val autoScrollIn: Int, val bannersList: List<BannersContentEntity>)

enum class BannersType(val typeName: String) {
    TV_CHANNEL("TV_CHANNEL"),
    TV_CATEGORY("TV_CATEGORY"),
    VOD("VOD"),
    VOD_CATEGORY("VOD_CATEGORY"),
    VOD_SUBCATEGORY("VOD_SUBCATEGORY"),
    TV_SHOW("TV_SHOW"),
    TV_SHOW_CATEGORY("TV_SHOW_CATEGORY"),
    TV_SHOW_SUBCATEGORY("TV_SHOW_SUBCATEGORY"),
    UNKNOWN(""),
}

fun getBannerTypeByName(name: String?): BannersType = BannersType.entries.firstOrNull { it.typeName == name } ?: BannersType.UNKNOWN

enum class FeaturedCarouselType {
    VOD, TV_CHANNEL, TV_SHOW
}

/**
 * One item of a featured carousel.
 */
data class FeaturedCarouselContentEntity(val baseNameEntity: BaseNameEntity?)
