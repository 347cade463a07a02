/*
 * Turns a clicked date's millisecond value into a SelectCatchupDateAction for onAction, so the
 * grid can accept a plain (Long) -> Unit.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction

internal class StbCatchupsDatesGridItemClick(
    private val onAction: (CatchupAction.SelectCatchupDateAction) -> Unit
) : (Long) -> Unit {

    override fun invoke(selectedDate: Long) {
        onAction(CatchupAction.SelectCatchupDateAction(selectedDate))
    }
}
