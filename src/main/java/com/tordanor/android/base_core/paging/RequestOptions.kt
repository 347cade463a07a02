package com.tordanor.android.base_core.paging

/**
 * What every request engine is built from: its thread count, request kind and the key its source
 * is stored under.
 */
interface RequestOptions {
    val threads: Int
    val pagingRequestType: PagingRequestType
    val identityKey: String
}
