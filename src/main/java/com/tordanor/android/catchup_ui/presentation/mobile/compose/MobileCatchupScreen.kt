package com.tordanor.android.catchup_ui.presentation.mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.isTopBarEnable
import com.tordanor.android.catchup_ui.presentation.mobile.MobileCatchupViewModel

/**
 * The catch-up feature on mobile: the screen of the view model's state (main or player). Back on
 * the main screen asks to leave the app, in the player it goes back to the programmes.
 */
@Composable
fun MobileCatchupScreen(
    viewModel: MobileCatchupViewModel,
    exitDialog: () -> Unit,
) {
    val isTopBarEnableForMain = remember { isTopBarEnable(NavigationItems.CATCH_UP) }
    val onAction = remember(viewModel) { MobileCatchupActionReference(viewModel) }
    BackHandler(true, remember(viewModel, exitDialog) { MobileCatchupBackAction(exitDialog, onAction, viewModel.uiState) })
    MobileCatchupContent(onAction, viewModel, isTopBarEnableForMain, viewModel.uiState).Content()
}
