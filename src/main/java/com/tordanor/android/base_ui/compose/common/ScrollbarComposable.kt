/*
 * Wraps a ScrollState and visual settings into a Modifier that paints a vertical scrollbar over
 * the modified content. Each call animates the target alpha, remembers a ScrollbarDrawWithContent
 * built from these values, and chains it through drawWithContent, so the scroll position and
 * animated alpha are read at draw time.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

class ScrollbarComposable(
    private val alpha: Float,
    private val alphaAnimationSpec: AnimationSpec<Float>,
    private val state: ScrollState,
    private val padding: PaddingValues,
    private val indicatorThickness: Dp,
    private val indicatorColor: Color
) {

    /**
     * Fixed to vertical; the drawing class also handles horizontal, but this wrapper never passes
     * it.
     */
    private val direction: Orientation = Orientation.Vertical

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val scrollbarAlpha = animateFloatAsState(alpha, alphaAnimationSpec)
        val thickness = indicatorThickness

        // The keys include the State object rather than its value, so alpha animation frames do
        // not rebuild the drawer, which reads scrollbarAlpha.value itself.
        val scrollbarDraw: ScrollbarDrawWithContent = remember(
            state,
            scrollbarAlpha,
            padding,
            direction,
            thickness,
            indicatorColor
        ) {
            ScrollbarDrawWithContent(
                state,
                padding,
                direction,
                thickness,
                indicatorColor,
                scrollbarAlpha
            )
        }
        return modifier.then(
            Modifier.drawWithContent(scrollbarDraw)
        )
    }
}
