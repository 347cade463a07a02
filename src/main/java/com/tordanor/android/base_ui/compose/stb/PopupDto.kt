/*
 * Open holder for popup content: name, prices, text, string resource ids, blocked state and
 * cancel-button flag, all with empty or null defaults.
 */
package com.tordanor.android.base_ui.compose.stb

import com.tordanor.android.base_core.domain.partners_product.PartnerProductAccess

open class PopupDto(
    open val name: String = "",
    open val priceSettings: List<Any>? = null,
    val isBlocked: Boolean = false,
    open val externalId: String? = null,
    val headerStringId: Int? = null,
    val subtitle: String? = null,
    val okStringRes: Int? = null,
    val isCancelButtonEnable: Boolean = true,
) {
    /**
     * Always null and not open, unlike partnerProductAccess, which subclasses may override.
     */
    val subtitleStringId: Int? = null
    open val partnerProductAccess: PartnerProductAccess? = null
}
