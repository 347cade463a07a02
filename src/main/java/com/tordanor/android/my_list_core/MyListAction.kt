package com.tordanor.android.my_list_core

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType

sealed class MyListAction : BaseAction() {

    /**
     * Sent once by a view model when its collectors are running: loads the My List rows.
     */
    class InitialAction : MyListAction()

    /**
     * A click on a row item: remembers the row type and item, then navigates to [to] with the
     * detailed action built for the item.
     */
    data class SelectAction(
        val type: SourceDataType,
        val item: BaseNameEntity?,
        val action: Action?,
        val to: NavigationItems,
    ) : MyListAction()
}
