/*
 * Wraps one programme in a no-argument callback that sends a SelectProgramAction for that
 * programme to onAction.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme

internal class ProgramSuccessAction(private val item: CatchupProgramme, private val onAction: (Any) -> Unit) : () -> Unit {
    override fun invoke() {
        onAction(CatchupAction.SelectProgramAction(item))
    }
}
