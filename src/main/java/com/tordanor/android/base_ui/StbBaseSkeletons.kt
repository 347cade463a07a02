/*
 * Defines three skeleton layouts as lambdas of type @Composable BoxWithConstraintsScope.() ->
 * Unit, so a caller must invoke them inside a BoxWithConstraints, whose scope supplies the align
 * modifier they use. Each one draws only translucent white rounded rectangles (white at alpha 0.3,
 * corner radius appDimens.value12dp) arranged into rows, grids or stacked bars. Most sizes come
 * from appDimens. The second skeleton sizes its cells from LocalConfiguration's screen height, and
 * the third pads from appDimens.screenWidth. The three values share no state and need no call
 * order.
 */
package com.tordanor.android.base_ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_ui.compose.common.appDimens

/**
 * Fills the whole scope from the top-left corner with a single row of ten small tiles, then a
 * column of seven full-width bars below it.
 */
val tvStbBaseCategorySkeleton_1: @Composable BoxWithConstraintsScope.() -> Unit = {
    Column(
        modifier = Modifier
            .align(Alignment.TopStart)
            .fillMaxWidth(1f)
            .fillMaxHeight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The isLast flag suppresses the spacer after the final tile, so ten tiles get nine
            // gaps and no trailing gap widens the row.
            repeat(10) {
                val isLast: Boolean = it == 9
                Box(
                    modifier = Modifier
                        .width(appDimens.value88dp)
                        .height(appDimens.value62dp)
                        .background(
                            Color.White.copy(alpha = 0.3f),
                            RoundedCornerShape(appDimens.value12dp)
                        )
                )
                if (!isLast) Spacer(modifier = Modifier.size(appDimens.value24dp))
            }
        }
        // The top padding equals the tile height (value62dp), leaving a gap as tall as one tile
        // between the tile row and the bars.
        Column(
            modifier = Modifier
                .padding(top = appDimens.value62dp)
                .fillMaxWidth(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This inner column adds no spacing or alignment of its own; it only groups the bars
            // inside the padded outer column.
            Column(
                modifier = Modifier
                    .fillMaxWidth(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // There are seven bars and six value16dp gaps, because index 6 is the last one and
                // gets no spacer.
                repeat(7) { index ->
                    val isLastRow: Boolean = index == 6
                    Box(
                        modifier = Modifier
                            .height(appDimens.value140dp)
                            .fillMaxWidth(1f)
                            .background(
                                Color.White.copy(alpha = 0.3f),
                                RoundedCornerShape(appDimens.value12dp)
                            )
                    )
                    if (!isLastRow) Spacer(modifier = Modifier.size(appDimens.value16dp))
                }
            }
        }
    }
}
/**
 * Example with screenHeightDp = 720: selectedCellHeight is 720 × 0.3472222 ≈ 250 dp,
 * unselectedCellHeight is a tenth of that, ≈ 25 dp, and selectedCellWidth is 250 × 0.666666 ≈
 * 166.7 dp. The two columns are aligned separately in the scope, one to the top and one to the
 * bottom, so they can overlap on a short screen.
 */
val tvStbBaseCategorySkeleton_2: @Composable BoxWithConstraintsScope.() -> Unit = {
    val rowWidthMultiplier = 0.3472222f
    val selectorHeightMultiplier = 0.666666f
    // Cell sizes are derived from the screen height
    val selectedCellHeight =
        (LocalConfiguration.current.screenHeightDp * rowWidthMultiplier).dp
    val unselectedCellHeight =
        (LocalConfiguration.current.screenHeightDp * rowWidthMultiplier * 0.1f).dp
    val selectedCellWidth = selectedCellHeight * selectorHeightMultiplier
    Column(
        modifier = Modifier
            .align(Alignment.TopStart)
            .fillMaxWidth(1f)
            .padding(top = appDimens.value80dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This is the only shape in the top column; it is pushed down from the top edge by the
        // value80dp padding.
        Box(
            modifier = Modifier
                .width(appDimens.value701dp)
                .height(appDimens.value88dp)
                .background(
                    Color.White.copy(alpha = 0.3f),
                    RoundedCornerShape(appDimens.value12dp)
                )
        )
    }
    Column(
        modifier = Modifier
            .align(Alignment.BottomStart)
            .padding(top = appDimens.value88dp)
            .fillMaxWidth(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The second column is aligned BottomStart, so its three rows are stacked upward from the
        // bottom edge. Its top padding adds space above the first row without moving the column
        // off the bottom edge.
        Row(
            modifier = Modifier.fillMaxWidth(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            repeat(7) {
                val isLast: Boolean = it == 6
                Box(
                    modifier = Modifier
                        .height(selectedCellHeight)
                        .width(selectedCellWidth)
                        .background(
                            Color.White.copy(alpha = 0.3f),
                            RoundedCornerShape(appDimens.value12dp)
                        )
                )
                if (!isLast) Spacer(modifier = Modifier.size(appDimens.value16dp))
            }
        }
        // A value24dp vertical gap separates each row of cells from the next.
        Spacer(modifier = Modifier.height(appDimens.value24dp))
        Row(
            modifier = Modifier
                .fillMaxWidth(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            repeat(7) {
                val isLast: Boolean = it == 6
                Box(
                    modifier = Modifier
                        .height(selectedCellHeight)
                        .width(selectedCellWidth)
                        .background(
                            Color.White.copy(alpha = 0.3f),
                            RoundedCornerShape(appDimens.value12dp)
                        )
                )
                if (!isLast) Spacer(modifier = Modifier.size(appDimens.value16dp))
            }
        }
        Spacer(modifier = Modifier.height(appDimens.value24dp))
        Row(
            modifier = Modifier
                .fillMaxWidth(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The last row keeps the same cell width but uses unselectedCellHeight, one tenth of
            // the other rows' height, so it shows as thin strips.
            repeat(7) {
                val isLast: Boolean = it == 6
                Box(
                    modifier = Modifier
                        .height(unselectedCellHeight)
                        .width(selectedCellWidth)
                        .background(
                            Color.White.copy(alpha = 0.3f),
                            RoundedCornerShape(appDimens.value12dp)
                        )
                )
                if (!isLast) Spacer(modifier = Modifier.size(appDimens.value16dp))
            }
        }
    }
}

/**
 * Draws a vertically centered, left-aligned stack of four bars of different widths. The start
 * inset is 8.75% of appDimens.screenWidth; for example, a width of 1920 gives an inset of 168.
 */
val stbPlaylistChannelsSkeleton: @Composable BoxWithConstraintsScope.() -> Unit = {
    Column(
        modifier = Modifier
            .align(Alignment.CenterStart)
            .fillMaxWidth(1f)
            .padding(start = appDimens.screenWidth * 0.0875f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Padding is applied before width and height, so the background fills only the value196dp
        // × value24dp inner area, while the box takes up value1dp more on every side.
        Box(
            modifier = Modifier
                .padding(appDimens.value1dp)
                .width(appDimens.value196dp)
                .height(appDimens.value24dp)
                .background(
                    Color.White.copy(alpha = 0.3f),
                    RoundedCornerShape(appDimens.value12dp)
                )
        )
        // A Spacer with size sets both width and height, but inside a Column only its height adds
        // vertical space between the bars.
        Spacer(modifier = Modifier.size(appDimens.value40dp))
        Box(
            modifier = Modifier
                .width(appDimens.value142dp)
                .height(appDimens.value88dp)
                .background(
                    Color.White.copy(alpha = 0.3f),
                    RoundedCornerShape(appDimens.value12dp)
                )
        )
        Spacer(modifier = Modifier.size(appDimens.value16dp))
        // The widest bar uses value701dp, the same width as the top bar in
        // tvStbBaseCategorySkeleton_2.
        Box(
            modifier = Modifier
                .width(appDimens.value701dp)
                .height(appDimens.value120dp)
                .background(
                    Color.White.copy(alpha = 0.3f),
                    RoundedCornerShape(appDimens.value12dp)
                )
        )
        // The gaps change from one bar to the next (value40dp, value16dp, value32dp), so each gap
        // is written out separately rather than produced by a loop.
        Spacer(modifier = Modifier.size(appDimens.value32dp))
        Box(
            modifier = Modifier
                .width(appDimens.value422dp)
                .height(appDimens.value72dp)
                .background(
                    Color.White.copy(alpha = 0.3f),
                    RoundedCornerShape(appDimens.value12dp)
                )
        )
    }
}
