/*
 * Holds one subscription's details; only id is required, so partial data still builds an instance.
 */
package com.tordanor.android.base_core.domain.login.entity

/**
 * Absent autopay and unlimited-period flags default to true, other flags to false, and counts and
 * price to zero.
 */
data class SubscriptionData(
        val id: Int,
        val name: String? = null,
        val description: String? = null,
        val platforms: Set<String> = emptySet(),
        val subscriptionLengthDays: Int? = null,
        val autoPayAllowed: Boolean = true,
        val autoPay: Boolean = true,
        val periodUnlimited: Boolean = true,
        val currency: String? = null,
        val devicesCount: Int = 0,
        val totalPrice: Int = 0,
        val activeUntil: String? = null,
        val disableCastOption: Boolean = false,
        val allowCellularOnly: Boolean = false,
        val maxQuality: String? = null,
)
