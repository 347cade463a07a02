/*
 * Settings a PagingEngine is built with: page size, placeholder use and prefetch distance.
 */
package com.tordanor.android.base_core.paging

interface PagingOptions {
    val pageSize: Int
    val isWithPlaceHolders: Boolean
    val prefetchDistance: Int
}
