package com.tordanor.android.base_core.domain.media.tordanor_media

import com.tordanor.android.base_core.domain.PlayerItemNew

/**
 * What a media object lets the player do: nothing yet (NotLoad), nothing because it is blocked,
 * unpaid or PIN-locked, or play (Default) / play a rewind (Rewind) of playerItem.
 */
sealed class ContentState {
    data class NotLoad(val title: String, val id: Int) : ContentState()
    data class Blocked(val title: String, val id: Int) : ContentState()
    data class Paid(val title: String, val id: Int) : ContentState()
    data class Locked(val title: String, val id: Int) : ContentState()
    data class Default(val playerItem: PlayerItemNew) : ContentState()
    data class Rewind(val playerItem: PlayerItemNew) : ContentState()
}

/**
 * Why the player may not play an item.
 */
data class ItemAccessProperties(val isLocked: Boolean, val isPaidContent: Boolean, val isBlocked: Boolean)

sealed class ItemStateAction {
    data class UpdateFavorite(val newValue: Boolean) : ItemStateAction()
}

/**
 * The player's own choices for the item: audio and subtitle language and video resolution.
 */
data class MediaObjectSelections(
    val audioLanguage: String?,
    val textLanguage: String?,
    val videoResolution: VideoResolutions?,
)

sealed class VideoResolutions(val width: Int, val height: Int) {
    object SD : VideoResolutions(720, 576)
    object HD : VideoResolutions(1280, 720)
    object FullHD : VideoResolutions(1920, 1080)
    object UHD : VideoResolutions(3840, 2160)
    class CustomResolution(width: Int, height: Int) : VideoResolutions(width, height)
}

/**
 * The resolution of a stored quality name; no name or an unknown one sets no limit (UHD).
 */
fun String?.getResolutionByName(): VideoResolutions = when (this?.uppercase()) {
    "SD" -> VideoResolutions.SD
    "HD" -> VideoResolutions.HD
    "FULL_HD", "FULLHD", "FHD" -> VideoResolutions.FullHD
    else -> VideoResolutions.UHD
}

/**
 * The player's default choices from settings and subscription: maximum quality, languages, cast
 * and Wi-Fi only.
 */
data class DefaultMediaParams(
    val maxQualityParam: VideoResolutions,
    val subsLanguage: String?,
    val audioLanguage: String?,
    val isCastEnabled: Boolean,
    val isOnlyWiFiNetwork: Boolean,
)
