/*
 * Moves the bottom controls vertically from the provider's current params; branches are tried in
 * order, so enabled controls win over a playlist. Enabled controls rise above the bottom over 30
 * ms when the snap flag is set, else 150 ms; without a playlist they slide back to zero; otherwise
 * they snap to zero, turn transparent and are marked not placeable.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

import androidx.compose.animation.core.tween

internal class ControlsPositionUpdate(
    private val provider: StbPlayerControlsBottomParamsProvider,
    private val isNeedSnapControls: Boolean
) {
    suspend fun run() {
        val paramsValues = provider.paramsValues
        // TODO для чего isControlsCanPlaced?
        when {
            //when strict controls mode - showing controls above bottom immediately
            paramsValues.isControlsEnabled -> {
                if (!provider.isControlsCanPlaced.value) provider.isControlsCanPlaced.value = true

                // Once a fast snap sets this flag, later calls in this mode stop here until
                // another branch clears it.
                if (provider.blockChangingControls) return

                // Negative Y is upward: height 80 plus padding 20 gives -100f.
                val targetYAbove = -(provider.controlsHeight + provider.controlsBottomPadding).toFloat()
                if (isNeedSnapControls) {
                    provider.blockChangingControls = true
                    provider.controlsY.animateTo(
                        targetYAbove,
                        tween(30),
                        block = CustomBottomControlsImplCallback(provider, 2)
                    )
                } else {
                    provider.controlsY.animateTo(
                        targetYAbove,
                        tween(150),
                        block = CustomBottomControlsImplCallback(provider, 3)
                    )
                }
            }
            //when non strict controls mode - showing controls above bottom if no playlist
            paramsValues.isPlaylist.not() -> {
                // Clears the block so a later return to enabled controls can move them again.
                provider.blockChangingControls = false
                if (!provider.isControlsCanPlaced.value) provider.isControlsCanPlaced.value = true

                provider.controlsY.animateTo(
                    0f, tween(150), block = CustomBottomControlsImplCallback(provider, 4)
                )
            }
            //when non strict controls mode and playlist on
            else -> {
                provider.controlsY.snapTo(0f)
                provider.controlsAlpha.snapTo(0f)
                provider.isControlsCanPlaced.value = false
                provider.blockChangingControls = false
            }
        }
    }
}
