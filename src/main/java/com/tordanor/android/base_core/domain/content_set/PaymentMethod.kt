/*
 * The two ways a content set can be charged: per set or per item.
 */
package com.tordanor.android.base_core.domain.content_set

enum class PaymentMethod {
    PER_SET,
    PER_ITEM
}
