/*
 * Builds the default set-top-box player screen as a composable function object: a full-size Box
 * holds the video surface with the player controls stacked above it. Key events reach the Box
 * either from the Box itself or by bubbling up from a focused child, and all of them go to the
 * onKeyEvent callback. Focus changes inside the group go to a ControlsFocusChangedAction built
 * around the controls helper. Every constructor value passes unchanged to the Box modifiers or to
 * StbPlayerControls.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent

import com.tordanor.media_ui.compose.PlayerExtendedStateData
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.ControlsHelper
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.VideoComponent

class StbPlayerDefaultContent(
    private val mainPlayerRequester: FocusRequester,
    private val onKeyEvent: (KeyEvent) -> Boolean,
    private val visibleControlHelper: ControlsHelper,
    private val playerStateHandler: StbPlayerStateHandler,
    private val progressRequester: FocusRequester,
    private val extendedStateController: StbPLayerExtendedStateController,
    private val backButtonKeyAction: (KeyEvent) -> Unit,
    private val additionalButtons: (@Composable BoxScope.() -> Unit)?,
    private val extendedStateContent: @Composable BoxScope.(PlayerExtendedStateData) -> Unit,
    private val infoContent: @Composable BoxScope.(Modifier) -> Unit,
    private val playlistContent: @Composable BoxScope.() -> Unit,
    private val settingsRequester: FocusRequester,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // focusRequester lets other code move focus back to this Box through mainPlayerRequester,
        // and focusGroup makes its children one focus group.
        Box(
            modifier = Modifier
                .fillMaxSize()
                // The key handler wrapper is created once and kept across recompositions
                .onKeyEvent(remember { { keyEvent: KeyEvent -> onKeyEvent(keyEvent) } })
                .focusRequester(mainPlayerRequester)
                .focusGroup()
                .onFocusChanged(ControlsFocusChangedAction(visibleControlHelper)),
            contentAlignment = Alignment.TopStart,
        ) {
            // Drawn first, so the later controls child appears above the video.
            VideoComponent(playerStateHandler, null)
            // Receives the requesters and content slots as given to the constructor;
            // additionalButtons may be null.
            StbPlayerControls(
                playerStateHandler = playerStateHandler,
                progressRequester = progressRequester,
                extendedStateController = extendedStateController,
                backButtonKeyAction = backButtonKeyAction,
                additionalButtons = additionalButtons,
                extendedStateContent = extendedStateContent,
                infoContent = infoContent,
                playlistContent = playlistContent,
                settingsRequester = settingsRequester,
            )
        }
    }
}
