package com.tordanor.android.base_core.paging.default_environment

/**
 * Sent with a paging source to its screen: what to show once the data is there (an item id, a
 * display hash...) and when the source was sent, so a screen can tell two sendings apart.
 */
data class InitPagingParams(val switchToItemByIdAfterData: Any?, val searchIdKey: Long)
