/*
 * Predicate over an entity and its index that accepts every pair and ignores both arguments.
 */
package com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3

import com.tordanor.android.base_core.domain.BaseNameEntity

internal object AlwaysTrueEntityIndexPredicate : Function2<BaseNameEntity, Int, Boolean> {
    override fun invoke(entity: BaseNameEntity, index: Int): Boolean = true
}
