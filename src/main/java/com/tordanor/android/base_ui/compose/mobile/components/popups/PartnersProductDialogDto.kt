package com.tordanor.android.base_ui.compose.mobile.components.popups

import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_ui.compose.stb.PopupDto

/**
 * The purchase popup of a partner product: its prices, its own external id and what is bought of
 * it already.
 */
class PartnersProductDialogDto(
    override val priceSettings: List<PriceSettings>?,
    override val externalId: String?,
    val purchaseInfo: PurchaseInfo?,
) : PopupDto(priceSettings = priceSettings, externalId = externalId)
