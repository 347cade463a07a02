/*
 * Row-item predicate that accepts every entity at every index, returning true regardless of its
 * arguments.
 */
package com.tordanor.android.my_list_ui.mobile.compose

import com.tordanor.android.base_core.domain.BaseNameEntity

object AlwaysTrueEntityPredicate : (BaseNameEntity, Int) -> Boolean {
    override fun invoke(entity: BaseNameEntity, index: Int): Boolean {
        return true
    }
}
