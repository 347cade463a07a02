/*
 * Makes the provider's controls fully opaque at once, skipping any animation.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

internal class ControlsAlphaShowSecond(private val provider: StbPlayerControlsBottomParamsProvider) {
    suspend fun run() {
        provider.controlsAlpha.snapTo(1f)
    }
}
