package com.tordanor.android.base_ui.payments

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import com.google.zxing.common.BitMatrix
import com.tordanor.android.base_core.domain.content_set.PaymentMethod
import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.content_set.PriceType
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason

/**
 * How an item is sold: its first price setting's payment method (per item, or per content set),
 * null when it has no prices.
 */
fun List<Any>?.getPaymentMethod(): PaymentMethod? = (this?.firstOrNull() as? PriceSettings)?.paymentMethod

/**
 * Whether the item is rented or bought, as its first price setting of its payment method says.
 */
fun getPriceTypeByPaymentMethod(priceSettings: List<Any>?): PriceType? {
    val method = priceSettings.getPaymentMethod()
    return priceSettings?.filterIsInstance<PriceSettings>()?.firstOrNull { it.paymentMethod == method }?.type
}

/**
 * Where an episode is sold: alone, with its season, or with the whole series, the first that has
 * prices.
 */
fun TvShowEpisode.guessWhereTvShowPriceSettings(): List<PriceSettings>? =
    episodePriceSettings?.takeIf { it.isNotEmpty() }
        ?: seasonPriceSettings?.takeIf { it.isNotEmpty() }
        ?: tvShowPriceSettings

/**
 * Where a season is sold: alone or with the whole series.
 */
fun TvShowSeason.guessWhereTvShowPriceSettings(): List<PriceSettings>? =
    seasonPriceSettings?.takeIf { it.isNotEmpty() } ?: tvShowPriceSettings

/**
 * The id of what is bought: the content set of the first price setting when sold per set, else
 * the episode itself.
 */
fun TvShowEpisode.extractExternalIdForTvShowCases(priceSettings: List<PriceSettings>?): String? =
    if (priceSettings.getPaymentMethod() == PaymentMethod.PER_SET) priceSettings?.firstOrNull()?.contentSet?.externalId else externalId

fun TvShowSeason.extractExternalIdForTvShowCases(priceSettings: List<PriceSettings>?): String? =
    if (priceSettings.getPaymentMethod() == PaymentMethod.PER_SET) priceSettings?.firstOrNull()?.contentSet?.externalId else externalId

/**
 * The web shop's cart link for one item: the shop's url with the cart token (when there is one),
 * the item's external id, its price type and payment method, and whether it is a partner product.
 * Without an item only the shop's url is given.
 */
fun formLinkToCart(
    url: String,
    token: String? = null,
    externalId: String? = null,
    priceType: PriceType? = null,
    isPartnerProduct: Boolean = false,
    paymentMethod: PaymentMethod? = null,
): String {
    if (externalId == null) return url
    val builder = Uri.parse(url).buildUpon()
    if (token != null) builder.appendQueryParameter("token", token)
    builder.appendQueryParameter("externalId", externalId)
    if (priceType != null) builder.appendQueryParameter("priceType", priceType.name)
    if (paymentMethod != null) builder.appendQueryParameter("paymentMethod", paymentMethod.name)
    if (isPartnerProduct) builder.appendQueryParameter("partnerProduct", "true")
    return builder.build().toString()
}

/**
 * A QR code as a bitmap: a black pixel for each set module, white otherwise.
 */
fun BitMatrix.toBitmap(): Bitmap {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
    for (x in 0 until width) {
        for (y in 0 until height) {
            bitmap.setPixel(x, y, if (get(x, y)) Color.BLACK else Color.WHITE)
        }
    }
    return bitmap
}
