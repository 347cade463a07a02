/*
 * Click handler for one category type: it sends SelectType with its type only when that type is
 * not already selected, so clicks on the current one send nothing.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import kotlin.reflect.KFunction

internal class SelectCategoryTypeAction(
    private val isSelected: Boolean,
    private val onAction: KFunction<*>,
    private val type: SourceDataType,
) : () -> Unit {

    override fun invoke() {
        if (!isSelected) {
            (onAction as (CatchupAction) -> Unit).invoke(CatchupAction.SelectType(type))
        }
    }
}
