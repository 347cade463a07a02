/*
 * Supplies the spring animation spec for Dp values in a Compose Transition. It ignores the
 * segment, and Dp.VisibilityThreshold sets how close to its target a Dp must get before the
 * animation counts as finished.
 */
package com.tordanor.android.base_ui.compose.stb.channels

import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

internal class StbChannelTypeCardContentDefaultAnimateDpLambda {
    @Composable
    operator fun invoke(
        segment: Transition.Segment<*>,
    ): SpringSpec<Dp> =
        spring(
            visibilityThreshold = Dp.VisibilityThreshold,
        )
}
