/*
 * Maps Gson-read channel, category, bundle and live-event responses into domain types. Missing
 * names become empty strings and missing flags take per-type defaults, so the same absent flag can
 * mean different things: a channel with no free flag is free, while a bundle with none is not. It
 * also links channels to known categories as DTOs.
 */
package com.tordanor.android.data_net.tv.entity

import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.data_net.bundles.BundleResponse
import com.tordanor.android.data_net.content_sets.transform
import com.tordanor.android.data_net.live_event.LiveEventResponse
import com.tordanor.android.repository.tv.TvChannelsDTO

/**
 * A channel without a name gets an empty one; a missing lock flag counts as locked and a missing
 * free flag as free.
 */
fun TvChannelsResponse.transform(): BaseChannel = BaseChannel(
    id = id,
    name = name ?: "",
    orderType = orderType,
    epgId = epgId,
    locked = locked ?: true,
    logoUrl = logoUrl,
    lastUpdatedTime = updated,
    priceSettings = priceSettings?.transform(),
    purchaseInfo = purchaseInfo?.transform(),
    liveRewind = liveRewind,
    resolution = resolution,
    channelNumber = channelNumber,
    isBlockedByAcl = blockedByAcl ?: false,
    free = free ?: true,
    isChatAllowed = chatAllowed ?: false,
    isFavorite = favorite ?: false,
    externalId = externalId,
)

/**
 * A missing name becomes empty, and sortOrder stays null.
 */
fun TvCategoryResponse.transform(): TvCategory = TvCategory(id = id, sortOrder = sortOrder, name = name ?: "")

/**
 * Links each channel to those of the given categories it belongs to.
 */
fun List<TvChannelsResponse>.transformToChannelAndCategorIdsDTO(categories: List<TvCategory>): List<TvChannelsDTO.ChannelAndCategoryIdsDTO> {
    // A set makes each membership check a hash lookup.
    val categoryIds = categories.map { it.id }.toSet()
    // Gives one DTO per channel and matching category, with the category id first; null
    // categoryIds yields none. Channel 7 with [1, 2, 9] and categories 1 and 2 gives (1, 7) and
    // (2, 7). A category id repeated in a channel's list gives repeated DTOs.
    return flatMap { channel ->
        channel.categoryIds.orEmpty().filter { it in categoryIds }.map { TvChannelsDTO.ChannelAndCategoryIdsDTO(it, channel.id) }
    }
}

/**
 * Bundles read a missing lock flag as unlocked and a missing free flag as not free, the reverse of
 * channels.
 */
fun BundleResponse.transform(): BundleItem = BundleItem(
    id = id,
    name = name ?: "",
    description = description,
    imageUrl = imageUrl,
    contentQuantity = contentQuantity,
    channelIds = channelIds,
    vodIds = vodIds,
    tvShowIds = tvShowIds,
    free = free ?: false,
    priceSettings = priceSettings?.transform(),
    purchaseInfo = purchaseInfo?.transform(),
    isLocked = locked ?: false,
    isBlockedByAcl = blockedByAcl ?: false,
)

/**
 * An unknown status is left empty.
 */
fun LiveEventResponse.transform(): LiveEvent = LiveEvent(
    ageRatings = ageRatings,
    endTime = endTime,
    free = free ?: true,
    id = id,
    locked = locked ?: false,
    name = name ?: "",
    priceSettings = priceSettings?.transform(),
    purchaseInfo = purchaseInfo?.transform(),
    startTime = startTime,
    status = LiveEventStatus.entries.find { it.name == status },
    verticalPosterUrl = verticalPosterUrl,
    videoPosterUrl = videoPosterUrl,
    description = description,
    liveRewind = liveRewind ?: false,
    recorded = recorded ?: false,
    recordAvailableToTime = recordAvailableToTime ?: "",
    externalId = externalId,
)
