package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.compose.PlayerExtendedStateData
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.ControlsHelper
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import kotlin.reflect.KFunction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * The STB player screen: the item of playerMediaObjectFlow (first initialMediaObject) played by the
 * engine's player, or providedPlayer, driven by the remote. Back stores where the item stopped and
 * leaves; other actions the player does not carry out go to onMediaAction.
 */
@Composable
fun StbPlayerDefault(
    additionalButtons: (@Composable BoxScope.() -> Unit)? = null,
    infoContent: @Composable BoxScope.(Modifier) -> Unit,
    playlistContent: @Composable BoxScope.() -> Unit,
    extendedStateContent: @Composable BoxScope.(PlayerExtendedStateData) -> Unit,
    extendedStateController: StbPLayerExtendedStateController,
    playerMediaObjectFlow: KFunction<Flow<TordanorMediaObject>>,
    onMediaAction: (MediaAction) -> Unit,
    mainPlayerRequester: FocusRequester = remember { FocusRequester() },
    onExternalKeyEvents: (KeyEvent) -> Boolean = StbPlayerDefaultKeyIgnored,
    providedPlayer: ExoPlayerMedia3? = null,
    initialMediaObject: TordanorMediaObject,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val mediaEngine = remember { (context.applicationContext as MediaEngineProvider).provideMediaEngine() }
    val player = providedPlayer ?: mediaEngine.getPlayerInstance()
    val controlsHelper = remember { ControlsHelper(scope) }
    // The handler lives as long as the player; the screen's latest callback (its current item) gets the actions.
    val currentOnMediaAction = rememberUpdatedState(onMediaAction)
    val playerStateHandler = remember(player) {
        StbPlayerStateHandler(scope, player, playerMediaObjectFlow, { currentOnMediaAction.value(it) }, mediaEngine, initialMediaObject, controlsHelper, false)
    }
    val progressRequester = remember { FocusRequester() }
    val settingsRequester = remember { FocusRequester() }
    val barController = LocalNavBarController.current
    val backButtonKeyAction: (KeyEvent) -> Unit = remember(playerStateHandler) { { playerStateHandler.updateLastPlayingPosition(true) } }
    val keyHandler = remember(playerStateHandler) {
        StbPlayerDefaultKeyHandler(
            extendedStateController, onExternalKeyEvents, playerStateHandler, controlsHelper, progressRequester,
            mainPlayerRequester, backButtonKeyAction, barController, settingsRequester,
        )
    }
    // A control that goes while it holds the focus (the settings or the playlist's cards as the next item comes, How to watch
    // as the next channel comes) hands the focus back to the player's seek bar, not to the menu; the remote's own moves (a key
    // down the player leaves to the focus) and the menu's keep theirs.
    val keyDown = remember { mutableStateOf(false) }
    val hasFocus = remember { mutableStateOf(false) }
    Box(Modifier.onFocusChanged { hasFocus.value = it.hasFocus; if (!it.hasFocus && !keyDown.value && !barController.isActive.value) scope.launch { runCatching { progressRequester.requestFocus() } } }) {
        StbPlayerDefaultContent(
            mainPlayerRequester, { keyHandler(it).also { handled -> keyDown.value = it.type == KeyEventType.KeyDown && !handled } }, controlsHelper, playerStateHandler, progressRequester,
            extendedStateController, backButtonKeyAction, additionalButtons, extendedStateContent, infoContent, playlistContent, settingsRequester,
        ).invoke()
    }
    // The remote's keys reach the player once it holds the focus; a control of the screen's that took it first (How to watch) keeps it.
    LaunchedEffect(Unit) { if (!hasFocus.value) mainPlayerRequester.requestFocus() }
}
