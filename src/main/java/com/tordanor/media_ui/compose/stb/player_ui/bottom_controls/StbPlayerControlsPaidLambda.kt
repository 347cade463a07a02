/*
 * Holds the arguments for one player controls composable so that it can be called again as a
 * (Composer, Int) -> Unit function. On each invoke, classId picks one of three composables. All
 * six stored arguments are passed on in the same order, together with the composer it receives.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

// Recompose callback shared by the paid, geo-blocked and locked controls; classId selects which one runs.
private class StbPlayerControlsPaidLambda(
    private val playerStateHandler: StbPlayerStateHandler,
    private val extendedStateController: StbPLayerExtendedStateController,
    private val settingsRequester: FocusRequester,
    private val backButtonKeyAction: (Int) -> Unit,
    private val additionalButtons: @Composable (trackListRequester: FocusRequester) -> Unit,
    private val infoContent: @Composable (restrictActionRequester: FocusRequester, fromOverlays: Boolean) -> Unit,
    private val changed: Int,
    private val classId: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        when (classId) {
            // Every branch passes changed or 1, which sets the lowest bit. For example, a stored
            // changed of 4 becomes 5 before updateChangedFlags adjusts it.
            0 -> StbPlayerControlsPaid(
                playerStateHandler,
                extendedStateController,
                settingsRequester,
                backButtonKeyAction,
                additionalButtons,
                infoContent,
                composer,
                updateChangedFlags(changed or 1)
            )
            // Only classId 1 reaches the geo-blocked controls. Any other value except 0, negative
            // values included, falls through to the locked branch.
            1 -> StbPlayerControlsGeoBlocked(
                playerStateHandler,
                extendedStateController,
                settingsRequester,
                backButtonKeyAction,
                additionalButtons,
                infoContent,
                composer,
                updateChangedFlags(changed or 1)
            )
            else -> StbPlayerControlsLocked(
                playerStateHandler,
                extendedStateController,
                settingsRequester,
                backButtonKeyAction,
                additionalButtons,
                infoContent,
                composer,
                updateChangedFlags(changed or 1)
            )
        }
    }
}
