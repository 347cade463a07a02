/*
 * A predicate that ignores both the entity and the screen width and returns true on every call.
 */
package com.tordanor.android.my_list_ui.stb.compose

import com.tordanor.android.base_core.domain.BaseNameEntity

object StbMyListMainScreenVerticalGridAlwaysTrue : (BaseNameEntity, Int) -> Boolean {
    override fun invoke(entity: BaseNameEntity, screenWidth: Int): Boolean = true
}
