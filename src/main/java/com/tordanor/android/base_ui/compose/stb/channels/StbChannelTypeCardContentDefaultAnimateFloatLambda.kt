/*
 * Returns a default spring spec for Float values in a Compose Transition; it ignores the segment,
 * so every state change springs alike.
 */
package com.tordanor.android.base_ui.compose.stb.channels

import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable

internal class StbChannelTypeCardContentDefaultAnimateFloatLambda {
    @Composable
    operator fun invoke(
        segment: Transition.Segment<*>,
    ): SpringSpec<Float> =
        spring()
}
