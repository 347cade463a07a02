/*
 * Holds one live event as it comes from the network, for Gson to fill from JSON whose keys match
 * each @SerializedName value. Price settings and purchase info nest other response types, and
 * implementing MediaEntityResponse lets the event go wherever that type is expected.
 */
package com.tordanor.android.data_net.live_event

import com.google.gson.annotations.SerializedName
import com.tordanor.android.data_net.base.entity.MediaEntityResponse
import com.tordanor.android.data_net.content_sets.PriceSettingsResponse
import com.tordanor.android.data_net.content_sets.PurchaseInfoResponse

/**
 * Since id and externalId have no defaults, Kotlin generates no no-arg constructor, so Gson
 * creates instances without running it: default values are not applied, absent keys stay null, and
 * a missing id reads as 0. Times and status stay raw strings here.
 */
data class LiveEventResponse(
    @SerializedName("ageRatings")
    val ageRatings: String? = null,
    @SerializedName("endTime")
    val endTime: String? = null,
    @SerializedName("free")
    val free: Boolean? = null,
    @SerializedName("id")
    val id: Int,
    @SerializedName("locked")
    val locked: Boolean? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("priceSettings")
    val priceSettings: List<PriceSettingsResponse>? = null,
    @SerializedName("purchaseInfo")
    val purchaseInfo: PurchaseInfoResponse? = null,
    @SerializedName("startTime")
    val startTime: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("verticalPosterUrl")
    val verticalPosterUrl: String? = null,
    @SerializedName("videoPosterUrl")
    val videoPosterUrl: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("liveRewind")
    val liveRewind: Boolean? = null,
    @SerializedName("recorded")
    val recorded: Boolean? = null,
    @SerializedName("recordAvailableToTime")
    val recordAvailableToTime: String? = null,
    @SerializedName("externalId")
    val externalId: String?
) : MediaEntityResponse
