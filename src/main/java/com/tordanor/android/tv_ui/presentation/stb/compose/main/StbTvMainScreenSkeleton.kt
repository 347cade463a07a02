/*
 * Draws a loading placeholder for the set-top-box TV main screen. It is a shimmer-wrapped row with
 * a narrow left column of bars and a right grid of card-sized boxes.
 * StbTvMainScreenGridTypeSkeleton checks whether the config uses a vertical nav bar and picks the
 * start padding, the gap and the left column's width fraction from that. It then hands a modifier
 * and a color to the two parts. Each part draws its boxes at 0.3 alpha of that color with 12dp
 * rounded corners and puts spacers only between items, never after the last one.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.main

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByType
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.common.shimmer.shimmer

@SuppressLint("RestrictedApi")
@Composable
fun SkeletonLeftPart(modifier: Modifier, color: Color) {
    // Bar height scales with screen height at about 5.74% of it, so a screen 1080dp high gives
    // bars of roughly 62dp.
    val height = LocalConfiguration.current.screenHeightDp * 0.057407f

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This first bar is a short header with a fixed width, while the nine bars below stretch
        // to the full column width.
        Box(
            modifier = Modifier
                .height(height.dp)
                .width(appDimens.value88dp)
                .align(Alignment.Start)
                .background(color.copy(alpha = 0.3f), RoundedCornerShape(appDimens.value12dp)),
        )
        Spacer(modifier = Modifier.height(appDimens.value28dp))
        repeat(9) { index ->
            Box(
                modifier = Modifier
                    .height(height.dp)
                    .fillMaxWidth(1.0f)
                    .background(color.copy(alpha = 0.3f), RoundedCornerShape(appDimens.value12dp)),
            ) {}
            // Skips the spacer after the ninth bar (index 8), so the nine bars get eight gaps
            // between them.
            if ((9 - 1) != index) Spacer(modifier = Modifier.height(appDimens.value28dp))
        }
    }
}

@SuppressLint("RestrictedApi")
@Composable
fun SkeletonRightPart(modifier: Modifier, color: Color) {
    // The grid is 5 rows by 4 columns, which gives 20 placeholder cards.
    val rows = remember { 5 }
    val columns = remember { 4 }
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    // Card size comes from the shared STB size helper for the rented type. Because remember has no
    // key, a later change in screen height does not recompute it.
    val state = remember { getStbCardSizeByType(screenHeightDp, SourceDataType.TvRentedType) }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        repeat(rows) { row ->
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                repeat(columns) { innerIndex ->
                    // The last row is cut off at the bottom, so only its top corners are rounded
                    val shape: RoundedCornerShape = if ((rows - 1) != row) {
                        RoundedCornerShape(appDimens.value12dp)
                    } else {
                        RoundedCornerShape(topStart = appDimens.value12dp, topEnd = appDimens.value12dp)
                    }

                    Box(
                        modifier = Modifier
                            .height(state.height)
                            .width(state.width)
                            .background(color.copy(alpha = 0.3f), shape),
                    ) {}
                    // Spacers go only between cards, so each row holds four cards separated by
                    // three 16dp gaps.
                    if ((columns - 1) != innerIndex) Spacer(modifier = Modifier.width(appDimens.value16dp))
                }
            }
            if ((rows - 1) != row) Spacer(modifier = Modifier.height(appDimens.value16dp))
        }
    }
}

@SuppressLint("RestrictedApi")
@Composable
fun StbTvMainScreenGridTypeSkeleton() {
    val queueColor = Color.White
    val config = AppConfigProvider.config

    // With a vertical nav bar the content starts further right, at 109dp instead of 56dp.
    val paddingStart = if (config.isVerticalNavBar) appDimens.value109dp else appDimens.value56dp
    // Shimmer is chained onto the modifier of the whole row, so one shimmer covers both the left
    // and right parts.
    val modifierBoxPaddingStart: Modifier = Modifier.fillMaxSize(1.0f).padding(start = paddingStart, top = appDimens.value137dp).then(Modifier.shimmer())
    // This is a fraction of the row width left after padding. For example, 1000dp available gives
    // a left column of 127dp with a vertical nav bar and 137.5dp without one.
    val leftPartWeightPercentage = remember { if (config.isVerticalNavBar) 0.127f else 0.1375f }

    Row(
        modifier = modifierBoxPaddingStart,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        SkeletonLeftPart(
            modifier = Modifier
                .fillMaxWidth(leftPartWeightPercentage)
                .fillMaxHeight(1.0f),
            color = queueColor
        )
        Spacer(modifier = Modifier.width(if (config.isVerticalNavBar) appDimens.value25dp else appDimens.value40dp))
        // weight(1f) gives the grid all the width that remains after the left column and the
        // spacer.
        SkeletonRightPart(
            modifier = Modifier
                .fillMaxHeight(1.0f)
                .weight(1.0f),
            color = queueColor
        )
    }
}
