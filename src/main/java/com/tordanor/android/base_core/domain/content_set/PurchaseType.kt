/*
 * Two purchase kinds, which PurchaseInfo writes to parcels by constant name.
 */
package com.tordanor.android.base_core.domain.content_set

enum class PurchaseType { RENTED, BOUGHT }
