package com.tordanor.android.base_core.domain

/**
 * Just an item's id.
 */
data class IdDTO(val id: Int)

/**
 * The web shopping cart's access token and how long (s) it lives.
 */
data class ShopCartTokenDTO(val accessToken: String?, val ttlInSeconds: Long?)

/**
 * A settings request failed: the server's code, its message and what the app makes of it.
 */
data class SettingsError(val serverErrorCode: String?, val message: String?, val internalError: InternalErrorResult?)

/**
 * Whether content can be played: it is free or bought / rented.
 */
fun isContentAvailable(free: Boolean, purchaseInfo: com.tordanor.android.base_core.domain.content_set.PurchaseInfo?): Boolean =
    free || purchaseInfo != null
