/*
 * Keeps a cart link held in Compose state current for a popup's content, rebuilding it from the
 * dto's id, price type and payment method, with or without a shopping cart token.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.mobile.components.popups.PartnersProductDialogDto
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.payments.formLinkToCart
import kotlinx.coroutines.delay
import com.tordanor.android.base_ui.payments.getPaymentMethod
import com.tordanor.android.base_ui.payments.getPriceTypeByPaymentMethod

// Periodically rebuilds the cart link with a fresh token, then falls back to a link without one.
@Suppress("MagicNumber")
suspend fun refreshPaymentLink(url: String, dto: PopupDto, link: MutableState<String>) {
    // Fourteen rounds of 59 s give about 826 s of token-bearing links, and each round reads the
    // token again from the config.
    repeat(14) {
        link.value = formLinkToCart(
            url,
            AppConfigProvider.config.getShoppingCartToken(),
            "${dto.externalId}",
            getPriceTypeByPaymentMethod(dto.priceSettings),
            dto is PartnersProductDialogDto,
            dto.priceSettings.getPaymentMethod(),
        )
        // The delay suspends, so cancelling the calling coroutine ends the loop here.
        delay(59_000)
    }
    // Once the rounds end, the link is built with a null token.
    link.value = formLinkToCart(
        url,
        null,
        "${dto.externalId}",
        getPriceTypeByPaymentMethod(dto.priceSettings),
        dto is PartnersProductDialogDto,
        dto.priceSettings.getPaymentMethod(),
    )
}
