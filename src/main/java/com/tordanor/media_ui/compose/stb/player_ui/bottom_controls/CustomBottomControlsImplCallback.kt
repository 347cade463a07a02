package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.launch

/**
 * The frame callback of the bottom controls' moves; classId says which move. While the controls
 * come back (above the bottom: 2 snapped, 3 animated; back to the bottom: 4), the alpha that a shown
 * playlist took from them returns at once. The playlist's move back to the bottom (5) changes
 * nothing else: its placement flag stays set.
 */
internal class CustomBottomControlsImplCallback(
    private val provider: StbPlayerControlsBottomParamsProvider,
    private val classId: Int,
) : Function1<Animatable<Float, AnimationVector1D>, Unit> {
    override fun invoke(animatable: Animatable<Float, AnimationVector1D>) {
        if (provider.controlsAlpha.value == 1f) return
        when (classId) {
            2 -> provider.scope.launch { ControlsAlphaShowFirst(provider).run() }
            3 -> provider.scope.launch { ControlsAlphaShowSecond(provider).run() }
            4 -> provider.scope.launch { ControlsAlphaShowThird(provider).run() }
            else -> {}
        }
    }
}
