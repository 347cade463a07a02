/*
 * Renders the catchup screen from a single UI state. Each composition syncs the shared player,
 * bottom bar and top bar with that state, then picks a screen for the current loading, content or
 * empty variant. Player states always hide the top bar, while main loading and content states show
 * it only when isTopBarEnableForMain is set. The unavailable-content popup is composed after the
 * branch, so it is present whatever the state.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.popups.MobileUnAvailableContentPopupDialog
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.TopAppBarController.Companion.updateBarVisibility
import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState
import com.tordanor.android.catchup_ui.presentation.common.CatchupPlayerUiState
import com.tordanor.android.catchup_ui.presentation.common.CatchupUiState
import com.tordanor.android.catchup_ui.presentation.mobile.MobileCatchupViewModel
import com.tordanor.android.catchup_ui.presentation.mobile.compose.main.MobileCatchupsMainScreen

internal class MobileCatchupContent(
    private val onAction: (Action) -> Unit,
    private val viewModel: MobileCatchupViewModel,
    private val isTopBarEnableForMain: Boolean,
    private val uiState: State<CatchupUiState>,
) {

    @Composable
    fun Content() {
        val mediaController = LocalMediaController.current
        // The second argument is true for every state except player content, including main states
        // and player loading.
        mediaController.resetPlayerIfNeed(false, uiState.value !is CatchupPlayerUiState.Content, false)

        val bottomBarController = LocalBottomBarController.current
        // The bottom bar is visible only for main states, so it is hidden during both player
        // loading and player content.
        bottomBarController.ChangeCurrentVisibility(uiState.value is CatchupMainUiState)

        when (val state = uiState.value) {
            is CatchupPlayerUiState.Loading -> {
                LocalTopBarController.current.updateBarVisibility(false)

                MobileCircularProgress()
            }

            is CatchupPlayerUiState.Content -> {
                LocalTopBarController.current.updateBarVisibility(false)

                MobileCatchupPlayerScreen(
                    onAction = onAction,
                    catchupPlayerUiState = state,
                    linkMediaObjectStateFlow = remember(viewModel) { viewModel::linkMediaObjectStateFlow },
                )
            }

            is CatchupMainUiState.Loading -> {
                LocalTopBarController.current.updateBarVisibility(isTopBarEnableForMain)

                MobileCircularProgress()
            }

            is CatchupMainUiState.Content -> {
                LocalTopBarController.current.updateBarVisibility(isTopBarEnableForMain)

                MobileCatchupsMainScreen(
                    uiState = state,
                    onAction = onAction,
                    isTopBarEnableForMain = isTopBarEnableForMain,
                )
            }

            is CatchupMainUiState.Empty -> {
                // The empty state makes no updateBarVisibility call, so the top bar keeps whatever
                // visibility it had before.
                MobileNoContentDefault(false, isFullScreen = true)
            }

            else -> {}
        }
        // Also remembered per view model, so the popup gets a stable reference to the special
        // event flow.
        MobileUnAvailableContentPopupDialog(
            linkSpecialEventSharedFlow = remember(viewModel) { viewModel::linkSpecialEventSharedFlow },
        )
    }
}
