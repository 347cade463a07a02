package com.tordanor.android.base_core.domain.global_search

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType

sealed class GlobalSearchAction : BaseAction() {
    data class InitialAction(val searchString: String?) : GlobalSearchAction()

    data class SearchAllAction(val searchString: String) : GlobalSearchAction()

    /**
     * A found item was chosen: remember its row (and item) and go to `to` with `action`.
     */
    data class SelectAction(
        val type: SourceDataType,
        val subSelected: Int?,
        val action: Action,
        val to: NavigationItems,
    ) : GlobalSearchAction()
}
