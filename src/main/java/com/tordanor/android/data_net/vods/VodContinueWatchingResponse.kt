/*
 * Holds one continue-watching entry of the VOD response as Gson reads it from JSON, and exposes it
 * through the MediaEntityResponse type. Each property carries its JSON key, and the series fields
 * (season, show, episode) are nullable, so one shape serves both standalone content and episodes.
 * Pricing comes in four separate lists, for the content itself, its show, its season and its
 * episode.
 */
package com.tordanor.android.data_net.vods

import com.google.gson.annotations.SerializedName
import com.tordanor.android.data_net.base.entity.MediaEntityResponse
import com.tordanor.android.data_net.content_sets.PriceSettingsResponse
import com.tordanor.android.data_net.content_sets.PurchaseInfoResponse

/**
 * The SerializedName annotations target the backing fields because Gson sets fields by reflection
 * rather than through the constructor. This also lets isFavorite, isBlockedByAcl and isLocked read
 * the keys "favorite", "blockedByAcl" and "locked". Since the constructor is skipped, the non-null
 * Kotlin types are not checked against the JSON. stoppedTime arrives as an Int while length
 * arrives as a String, so comparing them needs a conversion first.
 */
public data class VodContinueWatchingResponse(
        @field:SerializedName("contentType")
        public val contentType: String,
        @field:SerializedName("stoppedTime")
        public val stoppedTime: Int,
        @field:SerializedName("contentId")
        public val contentId: Int,
        @field:SerializedName("seasonId")
        public val seasonId: Int?,
        @field:SerializedName("tvShowId")
        public val tvShowId: Int?,
        @field:SerializedName("length")
        public val length: String,
        @field:SerializedName("seasonName")
        public val seasonName: String?,
        @field:SerializedName("tvShowName")
        public val tvShowName: String?,
        @field:SerializedName("backgroundImageUrl")
        public val backgroundImageUrl: String?,
        @field:SerializedName("landscapeImageUrl")
        public val landscapeImageUrl: String?,
        @field:SerializedName("portraitImageUrl")
        public val portraitImageUrl: String?,
        @field:SerializedName("contentName")
        public val contentName: String,
        @field:SerializedName("seasonNumber")
        public val seasonNumber: String?,
        @field:SerializedName("episodeNumber")
        public val episodeNumber: String?,
        @field:SerializedName("isWithSeason")
        public val isWithSeason: Boolean?,
        @field:SerializedName("description")
        public val description: String?,
        @field:SerializedName("favorite")
        public val isFavorite: Boolean?,
        @field:SerializedName("seasonCount")
        public val seasonCount: Int?,
        @field:SerializedName("year")
        public val year: String?,
        @field:SerializedName("blockedByAcl")
        public val isBlockedByAcl: Boolean?,
        @field:SerializedName("free")
        public val free: Boolean?,
        @field:SerializedName("priceSettings")
        public val priceSettings: List<PriceSettingsResponse>?,
        @field:SerializedName("tvShowPriceSettings")
        public val tvShowPriceSettings: List<PriceSettingsResponse>?,
        @field:SerializedName("seasonPriceSettings")
        public val seasonPriceSettings: List<PriceSettingsResponse>?,
        @field:SerializedName("episodePriceSettings")
        public val episodePriceSettings: List<PriceSettingsResponse>?,
        @field:SerializedName("purchaseInfo")
        public val purchaseInfo: PurchaseInfoResponse?,
        @field:SerializedName("locked")
        public val isLocked: Boolean?,
        @field:SerializedName("ageRatings")
        public val ageRatings: String?
) : MediaEntityResponse
