package com.tordanor.android.base_core.domain.bundles

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo

/**
 * A bundle (content package) of channels, films or series, sold as one. contentQuantity is the
 * number of items it holds; the id lists say which.
 */
data class BundleItem(
    override val id: Int,
    override val name: String,
    val description: String? = null,
    val imageUrl: String? = null,
    val contentQuantity: Int? = null,
    val channelIds: List<Int>? = null,
    val vodIds: List<Int>? = null,
    val tvShowIds: List<Int>? = null,
    var free: Boolean = false,
    var priceSettings: List<PriceSettings>? = null,
    var purchaseInfo: PurchaseInfo? = null,
    val isLocked: Boolean = false,
    val isBlockedByAcl: Boolean = false,
) : BaseNameEntity

/**
 * The "see all" card of a bundle row; size is the number of bundles in the row.
 */
data class BundleSeeAllItem(override val id: Int, override val name: String, val size: Int = 0) : com.tordanor.android.base_core.domain.BaseSeeAll
