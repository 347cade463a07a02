/*
 * Maps price and purchase responses to domain types. String enums are matched by exact name, and a
 * record whose enum strings match no entry is turned into null.
 */
package com.tordanor.android.data_net.content_sets

import com.tordanor.android.base_core.domain.content_set.ContentSet
import com.tordanor.android.base_core.domain.content_set.PaymentMethod
import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.content_set.PriceType
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.content_set.PurchaseType

/**
 * Price settings whose type or payment method the app does not know are left out.
 */
fun List<PriceSettingsResponse>.transform(): List<PriceSettings> = mapNotNull { it.transform() }

/**
 * A null or unknown type or payment method returns null, and the list transform above then drops
 * that entry.
 */
fun PriceSettingsResponse.transform(): PriceSettings? {
    val priceType = PriceType.entries.find { it.name == type } ?: return null
    val method = PaymentMethod.entries.find { it.name == paymentMethod } ?: return null
    // A missing price or currency becomes an empty string and a missing period length becomes 0.
    // The time unit and the content set may stay null.
    return PriceSettings(
        priceSettingsId,
        priceType,
        method,
        price ?: "",
        currency ?: "",
        availabilityPeriodLength ?: 0,
        availabilityPeriodTimeUnit,
        contentSet?.let { ContentSet(it.id, it.name, it.externalId) }
    )
}

/**
 * Without a known purchase type the content counts as not held.
 */
fun PurchaseInfoResponse.transform(): PurchaseInfo? {
    // A null or differently cased contentPurchaseType finds no entry and returns null.
    val type = PurchaseType.entries.find { it.name == contentPurchaseType } ?: return null
    // Missing season and episode counts become 0; rentedUntil passes through as the server's
    // string.
    return PurchaseInfo(type, rentedUntil, purchasedSeasonsCount ?: 0, purchasedEpisodesCount ?: 0)
}
