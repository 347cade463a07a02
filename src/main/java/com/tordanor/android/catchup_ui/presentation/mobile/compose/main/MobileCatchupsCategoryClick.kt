package com.tordanor.android.catchup_ui.presentation.mobile.compose.main

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import kotlin.reflect.KFunction

class MobileCatchupsCategoryClick(
    private val onAction: KFunction<*>,
    private val type: SourceDataType,
) : () -> Unit {
    /**
     * Selects this category; onAction is called as a function that takes a single CatchupAction.
     */
    override fun invoke() {
        @Suppress("UNCHECKED_CAST")
        (onAction as (CatchupAction) -> Unit).invoke(CatchupAction.SelectType(type))
    }
}
