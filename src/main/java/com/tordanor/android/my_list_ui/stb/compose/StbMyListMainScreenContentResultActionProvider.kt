/*
 * Builds the action that a row click reports back. Every call, whatever its arguments, wraps the
 * content type, the nullable entity and action, and the navigation target in a new
 * MyListAction.SelectAction.
 */
package com.tordanor.android.my_list_ui.stb.compose

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.my_list_core.MyListAction

object StbMyListMainScreenContentResultActionProvider :
    (SourceDataType, BaseNameEntity?, Action?, NavigationItems) -> Action {
    override fun invoke(
        contentType: SourceDataType,
        entity: BaseNameEntity?,
        action: Action?,
        doOnAction: NavigationItems,
    ): Action = MyListAction.SelectAction(
        contentType,
        entity,
        action,
        doOnAction,
    )
}
