/*
 * Tells a rental offer apart from a purchase. PriceSettings parcels these constant names.
 */
package com.tordanor.android.base_core.domain.content_set

enum class PriceType {
    RENT, PURCHASE
}
