package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.KeyEvent
import co.appmastery.karostream.R
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.PlayerExtendedStateData
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerSettingsState
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.player_ui.bottom_controls.syncMainButtonsState
import com.tordanor.media_ui.compose.stb.settings.SettingsValues
import com.tordanor.media_ui.compose.stb.settings.StbPlayerSettingsScreen
import com.tordanor.media_ui.compose.stb.seek_bar.StbBarState

/**
 * The STB controls over the video, seen while the controls helper shows them: the item's info, the seek
 * bar (Left and Right seek while it holds the focus), the player's settings button (while the item has
 * tracks to choose), the screen's extra buttons and, below, its playlist; an open extended state is
 * drawn over everything.
 */
@Composable
fun BoxScope.StbPlayerControls(
    playerStateHandler: StbPlayerStateHandler,
    progressRequester: FocusRequester,
    extendedStateController: StbPLayerExtendedStateController,
    backButtonKeyAction: (KeyEvent) -> Unit,
    additionalButtons: (@Composable BoxScope.() -> Unit)?,
    extendedStateContent: @Composable BoxScope.(PlayerExtendedStateData) -> Unit,
    infoContent: @Composable BoxScope.(Modifier) -> Unit,
    playlistContent: @Composable BoxScope.() -> Unit,
    settingsRequester: FocusRequester,
) {
    val controlsState = playerStateHandler.controlsHelper?.controlsState?.value ?: StbControlsState.Visible
    val extendedState = extendedStateController.extendedState.value
    val settingsValues = remember { mutableStateOf(SettingsValues()) }
    val mainButtons = remember {
        mutableStateOf<@Composable (SettingsValues, SettingsValues.(SettingsValues) -> Unit, (PlayerSettingsState) -> Unit) -> Unit>({ _, _, _ -> })
    }
    val model by playerStateHandler.playerState.collectAsState()
    LaunchedEffect(model.subList, model.audioList, model.videoList) {
        syncMainButtonsState(playerStateHandler, { values, _, openScreen -> StbPlayerSettingsButton(values, settingsRequester, openScreen) }, settingsValues, mainButtons)
    }
    // Hidden controls stay composed, transparent, so the seek bar keeps the remote's focus.
    run {
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .alpha(if (controlsState == StbControlsState.Hidden) 0f else 1f)
                .fillMaxWidth()
                .background(getAppColors().surface.opacityDark60)
                .padding(getAppDimens().value24dp),
        ) {
            Box(modifier = Modifier.fillMaxWidth()) { infoContent(Modifier) }
            StbSeekBar(playerStateHandler, progressRequester)
            mainButtons.value(settingsValues.value, { settingsValues.value = it }) {
                extendedStateController.updateExtendedState(PlayerExtendedState.Settings(settingsRequester, it))
            }
            additionalButtons?.let { buttons -> Box(modifier = Modifier.fillMaxWidth()) { buttons() } }
            Box(modifier = Modifier.fillMaxWidth()) { playlistContent() }
        }
    }
    // The player draws its own settings panel; any other panel is the screen's.
    val openState = extendedState.state
    if (openState is PlayerExtendedState.Settings) {
        StbPlayerSettingsScreen(playerStateHandler, openState)
    } else if (openState != PlayerExtendedState.Disable) {
        extendedStateContent(extendedState)
    }
}

/**
 * The settings button under the seek bar: it opens the settings menu, and takes the focus back when
 * the menu closes. An item with no subtitle, audio or quality tracks has none.
 */
@Composable
private fun StbPlayerSettingsButton(values: SettingsValues, requester: FocusRequester, openScreen: (PlayerSettingsState) -> Unit) {
    if (values.subList?.data.isNullOrEmpty() && values.audioList?.data.isNullOrEmpty() && values.videoList?.data.isNullOrEmpty()) return
    StbCommonButton(R.string.settings, getAppDimens().value240dp, requester, { openScreen(PlayerSettingsState.Common(null)) })
}

/**
 * The bar of the seek state controller: played share, and the pending target while the seek keys
 * move it.
 */
@Composable
private fun StbSeekBar(playerStateHandler: StbPlayerStateHandler, progressRequester: FocusRequester) {
    val barState by playerStateHandler.seekStateController.barState.collectAsState()
    val isFocused = remember { mutableStateOf(false) }
    val shown = (barState.userBarState ?: barState).progressPercent.coerceIn(0f, 1f)
    Box(
        modifier = Modifier
            .padding(vertical = getAppDimens().value12dp)
            .fillMaxWidth()
            .height(getAppDimens().value8dp)
            .focusRequester(progressRequester)
            .onFocusChanged {
                isFocused.value = it.isFocused
                playerStateHandler.isSeekComponentFocusActive = it.isFocused
            }
            .focusable()
            .background(getAppColors().surface.opacityDark60)
            .then(if (isFocused.value) Modifier.border(getAppDimens().value1dp, getAppColors().textAndIcons.primary) else Modifier),
    ) {
        if (barState is StbBarState.Active) {
            Box(
                modifier = Modifier
                    .fillMaxWidth(shown)
                    .height(getAppDimens().value8dp)
                    .background(getAppColors().textAndIcons.primary),
            )
        }
    }
}
