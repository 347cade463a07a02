/*
 * Checks, in plain JUnit without Robolectric, when isContentAvailable lets content play, and how
 * transform maps price and purchase responses. Entries whose type or payment method it does not
 * take are dropped, and a missing price becomes an empty string.
 */
package com.tordanor.android.vod_core

import com.tordanor.android.base_core.domain.content_set.PaymentMethod
import com.tordanor.android.base_core.domain.content_set.PriceType
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.content_set.PurchaseType
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.data_net.content_sets.PriceSettingsResponse
import com.tordanor.android.data_net.content_sets.PurchaseInfoResponse
import com.tordanor.android.data_net.content_sets.transform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * When content can be played, and which prices and payment methods the payment offer shows.
 */
class PurchaseRulesTest {

    @Test
    fun contentPlaysWhenFreeOrHeld() {
        val rented = PurchaseInfo(PurchaseType.RENTED, "2030-01-01T00:00:00Z", 0, 0)

        // Free plays without any purchase info.
        assertTrue(isContentAvailable(true, null))
        // Not free with no purchase info: locked.
        assertFalse(isContentAvailable(false, null))
        // Not free but rented: playable.
        assertTrue(isContentAvailable(false, rented))
    }

    @Test
    fun onlyKnownPricesAndPurchasesCount() {
        val prices = listOf(
            PriceSettingsResponse(1, "RENT", "PER_ITEM", "3.99", "EUR", 48, "HOURS"),
            PriceSettingsResponse(2, "RENT", "PER_DEVICE", "1.99", "EUR"),
            PriceSettingsResponse(3, "LEASE", "PER_SET", "9.99", "EUR"),
            PriceSettingsResponse(4, "PURCHASE", "PER_SET", null, null),
        ).transform()

        // Ids 2 and 3 are dropped and the rest keep their order. Entry 2 differs from 1 in its
        // PER_DEVICE method and missing period, and entry 3 has the LEASE type.
        assertEquals(listOf(1, 4), prices.map { it.priceSettingsId })
        assertEquals(listOf(PriceType.RENT to PaymentMethod.PER_ITEM, PriceType.PURCHASE to PaymentMethod.PER_SET), prices.map { it.type to it.paymentMethod })
        // A price the server leaves out is shown as none.
        assertEquals("", prices.last().price)
        // An unknown kind of purchase does not make the content held.
        assertNull(PurchaseInfoResponse("GIFTED", null, null, null).transform())
        // The one-argument form leaves the other fields at their defaults and still transforms.
        assertEquals(PurchaseType.BOUGHT, PurchaseInfoResponse("BOUGHT").transform()?.contentPurchaseType)
    }
}
