/*
 * Draws the STB catch-up feature from the view model's Compose state: the main screen, the player,
 * a no-content view or a loading screen. StbCatchupPlayer shows the programme in the shared STB
 * player. It takes its media from the view model's media object flow, narrowed to
 * TordanorMediaObject by playerItems, and turns the player's next, previous, ended, live and back
 * events into catch-up actions. StbCatchupCard is the focusable card of the player's playlist.
 * Back is handled by StbCatchupBackAction outside the player and by the player's own Back event
 * inside it.
 */
package com.tordanor.android.catchup_ui.presentation.stb

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextBody2Regular
import com.tordanor.android.base_ui.compose.stb.StbTextTitle1Bold
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.dpadFocusable
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.provideDefaultBg
import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState
import com.tordanor.android.catchup_ui.presentation.common.CatchupPlayerUiState
import com.tordanor.android.catchup_ui.presentation.stb.compose.StbCatchupBackAction
import com.tordanor.android.catchup_ui.presentation.stb.compose.main.StbCatchupsMainScreen
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerDefault
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbFocusBorder

/**
 * The STB catch-up: the categories above the recorded channels, the days of the selected channel
 * and that day's programmes; OK on a programme plays it, with the day's programmes as the player's
 * playlist. Back leaves the player, or on the main screen goes to the menu. The player plays on its own screen only.
 */
@Composable
fun StbCatchupScreen(viewModel: StbCatchupViewModel, exit: () -> Unit) {
    // Reading value subscribes this composition to the view model's state, so every new state
    // redraws the screen.
    val uiState = viewModel.uiState.value
    val onAction = remember(viewModel) { viewModel::onAction }
    // Runs on each composition whose state is not a player state, not just once when the player is
    // left.
    if (uiState !is CatchupPlayerUiState) LocalMediaController.current.resetPlayerIfNeed(false, true, false)
    // Main content, player content and empty main each have their own view; every other state
    // shows the loading screen.
    Box(modifier = Modifier.fillMaxSize().provideDefaultBg()) {
        when (uiState) {
            is CatchupMainUiState.Content -> StbCatchupsMainScreen(uiState, onAction)
            is CatchupPlayerUiState.Content -> StbCatchupPlayer(viewModel, uiState, onAction)
            is CatchupMainUiState.Empty -> StbNoContentDefault()
            else -> StbLoadingPlayerScreen()
        }
    }
    val navBarController = LocalNavBarController.current
    // Built once per view model; it is given the state holder itself, so it reads the state
    // current at the moment back is pressed.
    val back = remember(viewModel) { StbCatchupBackAction(viewModel.uiState, navBarController, viewModel::onAction) }
    // In player content this handler is off and back arrives as MediaAction.Back from the player
    // instead.
    BackHandler(enabled = uiState !is CatchupPlayerUiState.Content) { back() }
}

@Composable
private fun programmeTime(programme: CatchupProgramme): String =
    DateFormatUtils.formProgrammeTimeString(LocalContext.current, programme.startSec, programme.endSec)

@Composable
private fun StbCatchupCard(modifier: Modifier, name: String, details: String?, isDefault: Boolean, isSelected: Boolean, onClick: () -> Unit) {
    // Each card keeps its own focus flag, which drives the border.
    val isFocused = remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(appDimens.value4dp)
    // Border, background and padding come after the focus modifier in that order, so the border
    // and fill span the padded card.
    Column(
        modifier = modifier
            .dpadFocusable(onClick = onClick, onFocusChanged = { isFocused.value = it }, isDefault = isDefault)
            .stbFocusBorder(isFocused.value, shape)
            .background(if (isSelected) appColors.surface.dark else appColors.surface.dark3, shape)
            .padding(appDimens.value16dp),
    ) {
        StbTextBody1Bold(text = name, maxLines = 1)
        // Without details the card has only the name line.
        if (details != null) StbTextBody2Regular(text = details, color = appColors.textAndIcons.secondary, maxLines = 1)
    }
}

/**
 * The programme played by the engine's player, with its name and time as the information and the
 * day's programmes as the playlist: the programme playing there starts again from its beginning.
 * Next and previous step through the day; back returns to the programmes.
 */
@Composable
private fun StbCatchupPlayer(viewModel: StbCatchupViewModel, state: CatchupPlayerUiState.Content, onAction: (Action) -> Unit) {
    // Any value that is null or not a TordanorMediaObject shows the loading screen instead of the
    // player.
    val mediaObject = viewModel.mediaObjectStateFlow.collectAsState().value as? TordanorMediaObject
    if (mediaObject == null) {
        StbLoadingPlayerScreen()
        return
    }
    val extendedStateController = remember { StbPLayerExtendedStateController() }
    StbPlayerDefault(
        infoContent = { modifier ->
            Column(modifier = modifier.padding(appDimens.value48dp)) {
                StbTextTitle1Bold(text = state.selectedProgram.name, maxLines = 1)
                StbTextBody2Regular(text = state.selectedCatchup.name + "  " + programmeTime(state.selectedProgram), color = appColors.textAndIcons.secondary)
            }
        },
        playlistContent = {
            LazyRow(
                modifier = Modifier.align(Alignment.BottomStart).height(appDimens.value140dp),
                contentPadding = PaddingValues(horizontal = appDimens.value80dp),
                horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp),
            ) {
                // The index is unused and items have no keys, so cards are matched by position.
                itemsIndexed(state.programs) { _, programme ->
                    StbCatchupCard(Modifier.width(appDimens.value207dp), programme.name, programmeTime(programme), false, programme.id == state.selectedProgram.id) {
                        onAction(CatchupAction.SelectProgramAction(programme))
                    }
                }
            }
        },
        extendedStateContent = {},
        extendedStateController = extendedStateController,
        playerMediaObjectFlow = viewModel::playerItems,
        onMediaAction = { action ->
            val index = state.programs.indexOfFirst { it.id == state.selectedProgram.id }
            when (action) {
                // The end of a programme moves on as Next does. At the last of three programmes
                // (index 2), getOrNull(3) is null and nothing is sent.
                MediaAction.Next, MediaAction.Ended -> state.programs.getOrNull(index + 1)?.let { onAction(CatchupAction.SelectProgramAction(it)) }
                MediaAction.Prev -> state.programs.getOrNull(index - 1)?.let { onAction(CatchupAction.SelectProgramAction(it)) }
                MediaAction.Live -> onAction(CatchupAction.Live)
                // Back from the player goes through the view model, since the BackHandler above is
                // off here.
                MediaAction.Back -> onAction(CatchupAction.OnBack)
                else -> {}
            }
        },
        initialMediaObject = mediaObject,
    )
}

/**
 * filterIsInstance drops null and other media types, so the player is fed only Tordanor media
 * objects from the state flow.
 */
private fun StbCatchupViewModel.playerItems(): Flow<TordanorMediaObject> = mediaObjectStateFlow.filterIsInstance<TordanorMediaObject>()
