/*
 * Draws a 6 by 4 grid of translucent white placeholder cards, each the size of a rented-type card,
 * but only while the shimmer controller reports an active state. Otherwise it emits nothing. One
 * shimmer modifier covers the whole grid. Cards are separated by 16dp gaps in both directions,
 * with no gap after the last row or column.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.common.shimmer.shimmer
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByType

@Composable
fun StbTvMainScreenShimmer(
    modifier: Modifier,
    shimmerController: ShimmerController,
) {
    val rowCount = remember { 6 }
    val columnCount = remember { 4 }

    val screenHeightDp: Int = LocalConfiguration.current.screenHeightDp
    // The card size comes from the screen height read on the first composition. Because remember
    // has no keys, it is kept across recompositions.
    val cardSize: DpSize = remember {
        getStbCardSizeByType(screenHeightDp, SourceDataType.TvRentedType)
    }

    // Reading shimmerState.value here subscribes this composable to it, so toggling isActive
    // recomposes and adds or removes the whole grid. When it is inactive, the caller's modifier
    // goes unused.
    if (shimmerController.shimmerState.value.isActive) {
        // The shimmer modifier sits on the column rather than on each card, so all 24 boxes share
        // one effect drawn over the grid.
        Column(
            modifier = modifier.then(Modifier.shimmer()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The loops are 1-based, so i == rowCount marks the last row and j == columnCount
            // marks the last column in the checks below.
            for (i in 1..rowCount) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    for (j in 1..columnCount) {
                        // The last row only rounds its top corners
                        val cardShape: RoundedCornerShape = if (rowCount != i) {
                            RoundedCornerShape(getAppDimens().value12dp)
                        } else {
                            RoundedCornerShape(topStart = getAppDimens().value12dp, topEnd = getAppDimens().value12dp)
                        }
                        Box(
                            modifier = Modifier
                                .height(cardSize.height)
                                .width(cardSize.width)
                                .background(Color.White.copy(alpha = .3f), cardShape),
                            contentAlignment = Alignment.TopStart,
                            content = {},
                        )
                        // Gaps go only between cards. Four cards get three 16dp gaps, so a row is
                        // 4 × card width + 48dp wide.
                        if (columnCount != j) {
                            Spacer(Modifier.width(getAppDimens().value16dp))
                        }
                    }
                }
                // Six rows get five vertical gaps, so the grid is 6 × card height + 80dp tall.
                if (rowCount != i) {
                    Spacer(Modifier.height(getAppDimens().value16dp))
                }
            }
        }
    }
}
