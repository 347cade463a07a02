/*
 * Holds one TV channel record as a data class, so equality, hashing and copy cover every
 * constructor field.
 */
package com.tordanor.android.data_db.db.tv.entity

/**
 * Only id is required; lastUpdatedTime, isBlockedByAcl, free, priceSettings and purchaseInfo stay
 * mutable after construction.
 */
data class BaseChannelDbNew(
    val id: Int,
    val orderType: String? = null,
    val epgId: String? = null,
    val channelNumber: Int? = null,
    val liveRewind: Boolean? = null,
    val name: String? = null,
    val locked: Boolean? = null,
    val resolution: String? = null,
    val logoUrl: String? = null,
    var lastUpdatedTime: String = "",
    var isBlockedByAcl: Boolean = false,
    var free: Boolean = true,
    var priceSettings: String? = null,
    var purchaseInfo: String? = null,
    val isFavorite: Boolean = false,
    val externalId: String? = null,
)
