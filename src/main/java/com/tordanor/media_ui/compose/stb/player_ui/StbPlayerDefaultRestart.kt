/*
 * Stores every argument of one StbPlayerDefault call so that the call can run again later with a
 * Composer supplied at that time. As a Function2 of Composer and Int, invoking it passes the
 * stored values back in their original order, followed by the new composer and the stored Int
 * values.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent

import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.PlayerExtendedStateData
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3

import kotlin.reflect.KFunction

import kotlinx.coroutines.flow.Flow

/**
 * changed, changed1 and default are only forwarded to StbPlayerDefault and are never inspected
 * here.
 */
class StbPlayerDefaultRestart(
    private val additionalButtons: (@Composable BoxScope.() -> Unit)?,
    private val infoContent: @Composable BoxScope.(Modifier) -> Unit,
    private val playlistContent: @Composable BoxScope.() -> Unit,
    private val extendedStateContent: @Composable BoxScope.(PlayerExtendedStateData) -> Unit,
    private val extendedStateController: StbPLayerExtendedStateController,
    private val playerMediaObjectFlow: KFunction<Flow<TordanorMediaObject>>,
    private val onMediaAction: (MediaAction) -> Unit,
    private val mainPlayerRequester: FocusRequester,
    private val onExternalKeyEvents: (KeyEvent) -> Boolean,
    private val providedPlayer: ExoPlayerMedia3?,
    private val initialMediaObject: TordanorMediaObject,
    private val changed: Int,
    private val changed1: Int,
    private val default: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        force: Int,
    ) {
        // The first value gets its lowest bit set with or 0x1 before going through the Compose
        // runtime's updateChangedFlags, the second goes through updateChangedFlags without that
        // bit, and default is passed as stored.
        StbPlayerDefault(
            additionalButtons,
            infoContent,
            playlistContent,
            extendedStateContent,
            extendedStateController,
            playerMediaObjectFlow,
            onMediaAction,
            mainPlayerRequester,
            onExternalKeyEvents,
            providedPlayer,
            initialMediaObject,
            composer,
            updateChangedFlags(changed or 0x1),
            updateChangedFlags(changed1),
            default,
        )
    }
}
