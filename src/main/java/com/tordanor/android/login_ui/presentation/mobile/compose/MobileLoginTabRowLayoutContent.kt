/*
 * Builds the placement block for a subcomposed tab row. It subcomposes an indicator, measures it
 * to the full row size and places it at the origin, then places each pre-measured tab from left to
 * right. The indicator's x offset animates toward tabPositions[selectedTabPosition], so changing
 * the selected index slides it using the given spec.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

/**
 * selectedTabPosition must be a valid index into tabPositions or the lookup throws. tabPositions
 * holds x offsets in Dp, while widths and heights are in pixels.
 */
fun MobileLoginTabRowLayoutContent(
    subcomposeScope: SubcomposeMeasureScope,
    tabPlacables: List<Placeable>,
    tabPositions: List<Dp>,
    selectedTabPosition: Int,
    animationSpec: AnimationSpec<Dp>,
    maxItemWidth: Int,
    indicatorColor: Color,
    indicatorShape: Shape,
    tabRowWidth: Int,
    maxItemHeight: Int
): Placeable.PlacementScope.() -> Unit = {
    // Placing the tab indicator
    subcomposeScope.subcompose(SubComposeID.INDICATOR) {
        // Indicator slides to the selected tab
        val indicatorOffset by animateDpAsState(
            targetValue = tabPositions[selectedTabPosition],
            animationSpec = animationSpec
        )
        // The box is maxItemWidth wide, converted from pixels to Dp through the measure scope's
        // density, and fills the row height, so it covers one tab slot.
        Box(
            Modifier
                .offset(x = indicatorOffset)
                .width(with(subcomposeScope) { maxItemWidth.toDp() })
                .fillMaxHeight()
                .background(indicatorColor, indicatorShape)
        )
    }.forEach {
        // Fixed constraints give the indicator content the whole row, e.g. 600 by 48 pixels; the
        // box inside only draws at its offset.
        val placable = it.measure(Constraints.fixed(tabRowWidth, maxItemHeight))
        // Placed before the tabs, so the indicator is drawn beneath them. Each tab then sits at
        // the summed widths of earlier tabs, e.g. widths 100, 120 and 90 give x of 0, 100 and 220.
        placable.placeRelative(0, 0)
    }

    // Placing the tabs
    tabPlacables.forEachIndexed { index, placeable ->
        placeable.placeRelative(tabPlacables.take(index).sumOf { it.width }, 0)
    }
}
