package com.tordanor.android.base_core.sse

import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A server-sent data message: item itemId of kind type was bought (purchaseInfo), with its
 * series / season for episodes.
 */
@Serializable
data class SseDataDto(
    @SerialName("id") val itemId: Int,
    @SerialName("type") val type: SseContentType,
    @SerialName("purchaseInfo") val purchaseInfo: PurchaseInfo? = null,
    @SerialName("metadata") val metadata: SseDataMetadata? = null,
)

@Serializable
enum class SseContentType {
    CHANNEL_PURCHASE_EVENT,
    CHANNEL_SET_PURCHASE_EVENT,
    VOD_PURCHASE_EVENT,
    VOD_SET_PURCHASE_EVENT,
    TV_SHOW_PURCHASE_EVENT,
    TV_SHOW_SET_PURCHASE_EVENT,
    SEASON_PURCHASE_EVENT,
    EPISODE_PURCHASE_EVENT,
    LIVE_EVENT_PURCHASE_EVENT,
    PARTNER_PRODUCT_PURCHASE_EVENT,
}
