package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.ScrollState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_ui.compose.common.SimpleScrollbarDrawBehind

/**
 * A thin bar of the given width along the element's height (less verticalPadding at each end) with
 * a tab for state's position, one step of scroll range per tab length; it shows while scrolling,
 * or always with isAlwaysVisible. Drawn by SimpleScrollbarDrawBehind.
 */
fun Modifier.simpleVerticalScrollbar(
    state: ScrollState,
    step: Dp,
    isAlwaysVisible: Boolean,
    colorTab: Color,
    colorBar: Color,
    width: Dp,
    verticalPadding: Dp,
): Modifier = composed {
    val alpha = animateFloatAsState(if (isAlwaysVisible || state.isScrollInProgress) 1f else 0f, label = "scrollbar")
    val density = LocalDensity.current
    drawBehind(
        with(density) {
            SimpleScrollbarDrawBehind(state, verticalPadding.toPx(), step.toPx(), width, width, width.toPx() / 2, colorBar, colorTab, alpha)
        }
    )
}
