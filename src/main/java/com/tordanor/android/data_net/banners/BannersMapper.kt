/*
 * Turns banner answers into domain entities. transformToContent picks the domain type from the
 * banner's content type name and copies the matching fields. transformToBannersContentEntities
 * wraps a banner and fills a missing name, image or description from that content.
 */
package com.tordanor.android.data_net.banners

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.media.BannersType
import com.tordanor.android.base_core.domain.media.getBannerTypeByName
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieCategory
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowCategory
import com.tordanor.android.data_net.banners.entity.BannerContentItemResponse
import com.tordanor.android.data_net.content_sets.transform
import com.tordanor.android.data_net.vods.transformToMovieCategory
import com.tordanor.android.data_net.vods.transformToTvShowCategory

/**
 * Reads the content of a banner or featured carousel as the kind its type names; kinds the app
 * cannot open give null.
 */
fun BannerContentItemResponse.transformToContent(type: String?): BaseNameEntity? = when (getBannerTypeByName(type)) {
    // A missing locked becomes false and a missing free becomes true; price and purchase data are
    // converted only when present.
    BannersType.TV_CHANNEL -> BaseChannel(
        id = id, name = name, epgId = epgId, locked = locked ?: false, logoUrl = logoUrl, liveRewind = liveRewind,
        resolution = resolution, channelNumber = channelNumber, isBlockedByAcl = isBlockedByAcl, free = free ?: true,
        priceSettings = priceSettings?.transform(), purchaseInfo = purchaseInfo?.transform(), isFavorite = favorite, externalId = externalId,
    )
    // A leading underscore is dropped from the resolution, so "_HD" gives "HD"; a missing
    // trailerPresent becomes false.
    BannersType.VOD -> Movie(
        id = id, name = name, img = imageUrl, description = description, length = length, ageRating = ageRatings, orderType = orderType,
        year = year, directors = directors, stars = stars, resolution = resolution?.removePrefix("_"), trailerPresent = trailerPresent ?: false,
        imageBackgroundUrl = imageBackgroundUrl, imageHorizontalUrl = imageHorizontalUrl, isFavorite = favorite, isBlockedByAcl = isBlockedByAcl,
        isLocked = locked ?: false, free = free ?: true, priceSettings = priceSettings?.transform(), purchaseInfo = purchaseInfo?.transform(),
        externalId = externalId,
    )
    // Two fields each have two source names: isTrailerExists falls back to trailerExists, and
    // isWithSeason falls back to withSeason.
    BannersType.TV_SHOW -> TvShow(
        landscapeImageUrl = landscapeImageUrl, isTrailerExists = isTrailerExists ?: trailerExists, year = year, portraitImageUrl = portraitImageUrl,
        directors = directors, name = name, description = description, ageRatings = ageRatings, id = id, stars = stars,
        isWithSeason = isWithSeason ?: withSeason, backgroundImageUrl = backgroundImageUrl, isFavorite = favorite, seasonCount = seasonCount,
        episodeCount = episodeCount, isBlockedByAcl = isBlockedByAcl, isLocked = locked ?: false, free = free ?: true,
        priceSettings = priceSettings?.transform(), purchaseInfo = purchaseInfo?.transform(), externalId = externalId,
    )
    BannersType.TV_CATEGORY -> TvCategory(id = id, sortOrder = sortOrder, name = name)
    // A category and a subcategory both become a MovieCategory, with each subcategory mapped by
    // transformToMovieCategory.
    BannersType.VOD_CATEGORY, BannersType.VOD_SUBCATEGORY ->
        MovieCategory(sortOrder, name, null, id, null, subCategories?.map { it.transformToMovieCategory() })
    // Likewise a show category or subcategory becomes a TvShowCategory, with its subcategories
    // mapped by transformToTvShowCategory.
    BannersType.TV_SHOW_CATEGORY, BannersType.TV_SHOW_SUBCATEGORY ->
        TvShowCategory(sortOrder, name, null, id, null, subCategories?.map { it.transformToTvShowCategory() })
    // An unknown type name gives null content.
    BannersType.UNKNOWN -> null
}

/**
 * The banner's own name, image and description win, and the content's fill any that are missing.
 * Example: a null name with content named "X" gives "X", and with no content it gives "".
 * isFavorite is false unless the content says true.
 */
fun BannerBundleResponse.transformToBannersContentEntities(): BannersContentEntity = BannersContentEntity(
    id = id,
    name = name ?: content?.name ?: "",
    contentType = contentType,
    content = content?.transformToContent(contentType),
    imageUrl = imageUrl ?: content?.imageUrl,
    description = description ?: content?.description,
    isFavorite = content?.favorite ?: false,
)
