/*
 * Handles a back press by reading the current UI state at call time: any main state calls
 * exitDialog, while every other state sends CatchupAction.OnBack.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose

import androidx.compose.runtime.State

import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState
import com.tordanor.android.catchup_ui.presentation.common.CatchupUiState

internal class MobileCatchupBackAction(
    private val exitDialog: () -> Unit,
    private val onAction: (CatchupAction) -> Unit,
    private val uiState: State<CatchupUiState>,
) : () -> Unit {
    override fun invoke() {
        // State is read on each invocation, so one instance follows later state changes.
        if (uiState.value is CatchupMainUiState) {
            exitDialog()
        } else {
            onAction(CatchupAction.OnBack)
        }
    }
}
