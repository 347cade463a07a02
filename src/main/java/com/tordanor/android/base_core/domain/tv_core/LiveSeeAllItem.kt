/*
 * A named category with a mutable count of its items, serving as a see-all entry.
 */
package com.tordanor.android.base_core.domain.tv_core

import com.tordanor.android.base_core.domain.BaseSeeAll

class LiveSeeAllItem(
    override val id: Int,
    override val name: String,
    var itemsInCategory: Int
) : BaseSeeAll
