/*
 * Shared lambdas for picking channel items: two test the purchase type, one checks for catch-up
 * data and one extracts it; items with no purchaseInfo fail both purchase filters.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.content_set.PurchaseType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup

internal val boughtChannelFilter: (ChannelItem) -> Boolean = {
    it.channel.purchaseInfo?.contentPurchaseType == PurchaseType.BOUGHT
}
internal val hasCatchupFilter: (ChannelItem) -> Boolean = {
    it.catchupItem != null
}

/**
 * Throws when catchupItem is null, so apply it only to items that passed hasCatchupFilter.
 */
internal val catchupSelector: (ChannelItem) -> Catchup = {
    it.catchupItem!!.catchup
}

internal val rentedChannelFilter: (ChannelItem) -> Boolean = {
    it.channel.purchaseInfo?.contentPurchaseType == PurchaseType.RENTED
}
