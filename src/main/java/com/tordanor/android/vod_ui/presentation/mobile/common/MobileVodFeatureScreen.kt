package com.tordanor.android.vod_ui.presentation.mobile.common

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.TopAppBarController.Companion.updateBarVisibility
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.isTopBarEnable
import com.tordanor.android.base_ui.compose.mobile.components.popups.MobileUnAvailableContentPopupDialog
import kotlinx.coroutines.flow.Flow

/**
 * The films and series features on mobile around content, the screen of the view model's state
 * (told whether mainNavigation has the top bar). The player plays on its own screen: elsewhere it
 * is reset. The top bar belongs to the main screen only; the bottom bar stays on every screen but
 * the player. Content not bought gets its payment popup. Back on the main screen asks to leave the
 * app (exitDialog), elsewhere it goes back a step (backAction).
 */
@Composable
fun <S> MobileVodFeatureScreen(
    uiState: () -> S,
    mainNavigation: NavigationItems,
    isMain: (S) -> Boolean,
    isPlayer: (S) -> Boolean,
    backAction: () -> Unit,
    exitDialog: () -> Unit,
    specialEventFlow: () -> Flow<Event>,
    content: @Composable (state: S, topBarEnable: Boolean) -> Unit,
) {
    val topBarEnable = remember { isTopBarEnable(mainNavigation) }
    val state: S by remember { derivedStateOf(uiState) }
    val onMobileBackPressed = remember(exitDialog, backAction) {
        { if (isMain(state)) exitDialog() else backAction() }
    }
    val player = isPlayer(state)
    if (!player) LocalMediaController.current.resetPlayerIfNeed(false, true, false)
    LocalTopBarController.current.updateBarVisibility(topBarEnable && isMain(state))
    LocalBottomBarController.current.ChangeCurrentVisibility(!player)
    MobileUnAvailableContentPopupDialog(specialEventFlow)

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        content(state, topBarEnable)
        BackHandler(true, onMobileBackPressed)
    }
}

/**
 * A category or list of films or series with nothing to show: its header (title and back arrow),
 * over a progress while it is loading.
 */
@Composable
fun MobileVodHeaderState(title: String, backAction: () -> Unit, isLoading: Boolean) {
    if (!isLoading) MobileBaseHeaderPart(title, backAction) { 1f } else Column {
        MobileBaseHeaderPart(title, backAction) { 1f }
        MobileCircularProgress(true)
    }
}
