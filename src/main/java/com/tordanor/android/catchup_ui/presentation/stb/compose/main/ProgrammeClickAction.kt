/*
 * Binds one programme to its click callback as a no-argument function that calls the callback with
 * that programme.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme

private class ProgrammeClickAction(
    private val itemClick: ((CatchupProgramme) -> Unit),
    private val item: CatchupProgramme
) : () -> Unit {
    override fun invoke() {
        itemClick(item)
    }
}
