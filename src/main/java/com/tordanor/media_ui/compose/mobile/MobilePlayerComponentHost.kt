/*
 * Holds every argument of a MobilePlayerComponent call and replays that call when invoked with a
 * Composer, so the whole player can be drawn again from a stored function value. The Int passed to
 * invoke is not used; only the three stored flag fields reach the component.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import kotlin.reflect.KFunction

@Suppress("LocalVariableName", "unused")
class MobilePlayerComponentHost(
    private val modifier: Modifier,
    private val formatSubHeaderString: () -> String,
    private val mediaItemStateFunc: KFunction<*>,
    private val onMediaAction: (MediaActionClick) -> Unit,
    private val extendedStateController: StbPLayerExtendedStateController,
    private val extendedStateContent: @Composable (PlayerState?, (ExtendedStateModel, () -> Unit) -> Unit, MediaItemModel?, MediaItemModel?) -> Unit,
    private val playerFeatureButtonsParams: PlayerButtonsFeatureParams?,
    private val isMaximizeState: Boolean,
    private val playerMediaItemModel: () -> MediaItemModel?,
    private val isSetScreenStateEnable: Boolean,
    private val providedPlayer: ExoPlayerMedia3?,
    private val initialMediaObject: TordanorMediaObject?,
    private val isForceHorizontal: Boolean,
    private val `$changed`: Int,
    private val `$changed1`: Int,
    private val `$default`: Int,
) : Function2<Composer?, Int, Unit> {
    /**
     * Passes the received Composer through; the second parameter is ignored.
     */
    override fun invoke(p1: Composer?, p2: Int) {
        // Arguments follow MobilePlayerComponent's parameter order, with the Composer after
        // isForceHorizontal and the flags last. The first flag gets its lowest bit set before
        // updateChangedFlags, the second goes through updateChangedFlags as stored, and the
        // default bits are forwarded untouched.
        return MobilePlayerComponent(
            modifier,
            formatSubHeaderString,
            mediaItemStateFunc,
            onMediaAction,
            extendedStateController,
            extendedStateContent,
            playerFeatureButtonsParams,
            isMaximizeState,
            playerMediaItemModel,
            isSetScreenStateEnable,
            providedPlayer,
            initialMediaObject,
            isForceHorizontal,
            p1,
            updateChangedFlags(`$changed` or 1),
            updateChangedFlags(`$changed1`),
            `$default`,
        )
    }
}
