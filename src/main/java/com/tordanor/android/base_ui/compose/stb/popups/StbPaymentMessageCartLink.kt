/*
 * Builds the shopping cart link and drives its refresh timer from the count of token requests.
 * Once tokenRequestCount reaches 15, the timer stops, the token is cleared and the link is built
 * from url alone. Below that, a fresh token is fetched and the link combines url, the token, the
 * popup's externalId, price type, partner flag and payment method; the timer then starts. The
 * counter is only read here.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.mobile.components.AppCountDownTimer
import com.tordanor.android.base_ui.compose.mobile.components.popups.PartnersProductDialogDto
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.payments.formLinkToCart

import com.tordanor.android.base_ui.payments.getPaymentMethod
import com.tordanor.android.base_ui.payments.getPriceTypeByPaymentMethod

suspend fun stbPaymentMessageCartLink(
    url: String,
    dtoResult: PopupDto,
    tokenRequestCount: MutableIntState,
    linkToken: MutableState<String?>,
    link: MutableState<String?>,
    countDownTimer: MutableState<AppCountDownTimer>,
) {
    if (tokenRequestCount.intValue >= 15) {
        // too many token requests: stop the timer and fall back to a link without a token
        countDownTimer.value.stopTimer()
        linkToken.value = null

        link.value = formLinkToCart(url)
    } else {
        val token = AppConfigProvider.config.getShoppingCartToken()
        linkToken.value = token

        // The partner flag is true only for PartnersProductDialogDto popups.
        link.value = formLinkToCart(url, linkToken.value, dtoResult.externalId.toString(),
            getPriceTypeByPaymentMethod(dtoResult.priceSettings),
            dtoResult is PartnersProductDialogDto, dtoResult.priceSettings.getPaymentMethod())
        countDownTimer.value.startTimer()
    }
}
