/*
 * Handles a back press on the set-top catch-up screen: in the main UI state it only calls
 * updateNavBarState with true, and in any other state it sends OnBack to the action handler and
 * then updates the nav bar with false.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose

import androidx.compose.runtime.State
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState
import com.tordanor.android.catchup_ui.presentation.common.CatchupUiState
import kotlin.reflect.KFunction

internal class StbCatchupBackAction(
    private val uiState: State<CatchupUiState>,
    private val navBarController: NavBarController,
    private val onAction: KFunction<*>,
) : () -> Unit {

    override fun invoke() {
        val isTopLevelUi = uiState.value is CatchupMainUiState
        if (isTopLevelUi) {
            navBarController.updateNavBarState(true)
        } else {
            (onAction as (CatchupAction) -> Unit).invoke(CatchupAction.OnBack)
            navBarController.updateNavBarState(false, null, false)
        }
    }
}
