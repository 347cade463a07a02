/*
 * Default paging options: pages of 30 items, placeholders on, and the shared default prefetch
 * distance.
 */
package com.tordanor.android.base_core.paging.default_environment

import com.tordanor.android.base_core.paging.DEFAULT_PREFETCH_DISTANCE
import com.tordanor.android.base_core.paging.PagingOptions

data class DefaultPagingOptions(
    override val pageSize: Int = 30,
    override val isWithPlaceHolders: Boolean = true,
    override val prefetchDistance: Int = DEFAULT_PREFETCH_DISTANCE,
) : PagingOptions
