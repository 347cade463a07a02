/*
 * Gives the animation spec for a Float transition between BounceAnimationState values. Every
 * segment gets a spring with damping ratio 0.2, whatever its start and end states are. A ratio
 * below 1 makes the value overshoot and oscillate before settling.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composer

object StbSettingsNetworkMessageScale :
    Function3<
        Transition.Segment<BounceAnimationState>,
        Composer,
        Int,
        SpringSpec<Float>
        > {
    override operator fun invoke(
        segment: Transition.Segment<BounceAnimationState>,
        composer: Composer,
        changedFlags: Int
    ): SpringSpec<Float> {
        // The start and end calls on the replace group must stay paired around the spring
        // creation.
        composer.startReplaceGroup(-1841131618)
        val spec = spring<Float>(
            dampingRatio = 0.2f
        )
        composer.endReplaceGroup()
        return spec
    }
}
