/*
 * A click handler object that sends SelectTypeAction for its type only when the item is not
 * already selected, so clicking the current category does nothing.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.main

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.TvAction

internal class StbTvMainScreenCategoryListItemAction(
    private val isSelected: Boolean,
    private val onAction: (TvAction) -> Unit,
    private val type: SourceDataType,
) : () -> Unit {
    override fun invoke() {
        if (isSelected.not()) onAction(TvAction.SelectTypeAction(type))
    }
}
