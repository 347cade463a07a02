/*
 * Draws shimmering grey rounded placeholders for four channel screens while their content loads: a
 * main list of titled card rows, a bundle grid under a banner, a plain grid, and a main grid with
 * player tiles above a bar. Each screen sizes its cards from a factor of the screen width given by
 * getMobileCardWidthPercentFromTotalByType and a height from getMobileCardHeightByCardWidth. It
 * then divides the LocalConfiguration screen size in dp by those sizes to decide how many rows and
 * cards to draw. The code keeps no state, so every recomposition reads the current screen size
 * again. getSkeletonsHeaderItemSize supplies the title bar size to two of the screens.
 */
package com.tordanor.android.base_ui.compose.mobile.components.skeletons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.compose.common.colorB3B3B3
import com.tordanor.android.base_ui.compose.mobile.components.cards.getCardSizeForChannelTypePlayer
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardHeightByCardWidth
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardWidthPercentFromTotalByType
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import kotlin.math.ceil
import kotlin.math.round
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.mobile.components.cards.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.common.shimmer.shimmer

@Composable
@Suppress("LongMethod")
fun MobileChannelsMainScreenSkeleton(withHeader: Boolean) {
    // The factor returned for TvRentedType times the screen width in dp gives the card width. For
    // instance, a factor of 0.4 on a 360dp-wide screen yields 144dp, and the height is then
    // derived from that width for the same type, so both stay in proportion to the screen.
    val cardSizePair = getMobileCardWidthPercentFromTotalByType(SourceDataType.TvRentedType)
    val cardWidth = cardSizePair * LocalConfiguration.current.screenWidthDp
    val cardHeight = getMobileCardHeightByCardWidth(type = SourceDataType.TvRentedType, cardWidth)
    // First is the title bar width and second its height, both plain dp floats that are turned
    // into Dp with .dp where they are drawn.
    val headerSizes = getSkeletonsHeaderItemSize()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .shimmer(),
        contentAlignment = Alignment.TopStart,
    ) {
        // With withHeader the placeholders start 64dp from the top, the same offset
        // MobileChannelsGridScreenSkeleton uses to clear MobileBaseHeaderPart; without it only
        // 10dp is left. The 16dp start inset applies to titles and cards alike.
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .fillMaxWidth()
                .padding(top = if (withHeader) getAppDimens().value64dp else getAppDimens().value10dp, start = getAppDimens().value16dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Enough header + card sections to cover the whole screen height
            val rowsCount = ceil((LocalConfiguration.current.screenHeightDp / (headerSizes.second + cardHeight + getAppDimens().value36dp.value))).toInt()
            // Rounding up makes the last card of each row reach or pass the right edge: with 144dp
            // cards on a 360dp screen, 2.5 becomes 3 cards. The 8dp gaps are not part of the
            // division, so the row is wider still and its tail is laid out past the screen edge.
            val itemsCount = ceil(((LocalConfiguration.current.screenWidthDp) / cardWidth)).toInt()

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min)
                    .shimmer(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Each pass draws one section: a title bar, a 12dp gap, then a horizontal row of
                // cards. The 36dp in the row count formula equals the 12dp plus the 24dp of
                // spacing each section adds.
                for (i in 0 until rowsCount) {
                    Column(
                        Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // No spacer comes before the first section, so its title sits exactly at
                        // the top padding.
                        if (i != 0) {
                            Spacer(modifier = Modifier.height(getAppDimens().value24dp))
                        }
                        Box(
                            modifier = Modifier
                                .height(headerSizes.second.dp)
                                .width(headerSizes.first.dp)
                                .background(
                                    color = colorB3B3B3,
                                    shape = RoundedCornerShape(getAppDimens().value8dp),
                                ),
                        )

                        Spacer(modifier = Modifier.height(getAppDimens().value12dp))
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            for (z in 0 until itemsCount) {
                                Box(
                                    modifier = Modifier
                                        .width(width = cardWidth.dp)
                                        .height(height = cardHeight.dp)
                                        .background(
                                            color = colorB3B3B3,
                                            shape = RoundedCornerShape(getAppDimens().value8dp),
                                        ),
                                )
                                if (itemsCount != z) {
                                    Spacer(modifier = Modifier.width(getAppDimens().value8dp))
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun MobileChannelsBundleGridScreenSkeleton(
    name: String,
    backClick: () -> Unit,
) {
    // Card size is computed exactly as in MobileChannelsMainScreenSkeleton, so these grid cards
    // match the cards of the main list skeleton.
    val cardSizePair = getMobileCardWidthPercentFromTotalByType(SourceDataType.TvRentedType)
    val cardWidth = cardSizePair * LocalConfiguration.current.screenWidthDp
    val cardHeight = getMobileCardHeightByCardWidth(type = SourceDataType.TvRentedType, cardWidth)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .shimmer(),
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .shimmer(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The real header is drawn with the bundle name and backClick, so the title and back
            // navigation work while the rest is still a placeholder. The Row below is stacked over
            // the same Box area.
            MobileBaseHeaderPart(name, backClick) { 1f }

            // Filling the full height with bottom alignment pins the banner, bar and grid block to
            // the bottom edge of the screen, leaving the header at the top.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom,
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min)
                        .shimmer(),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The height follows the full width through the fixed aspect ratio. Because
                    // padding comes after aspectRatio and before background, the painted banner is
                    // inset 16dp on each side while its height is still taken from the unpadded
                    // width.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(2.25657f)
                            .padding(horizontal = getAppDimens().value16dp, vertical = 0.dp)
                            .background(
                                color = colorB3B3B3,
                                shape = RoundedCornerShape(getAppDimens().value8dp),
                            )
                            .align(Alignment.CenterHorizontally),
                    )

                    Spacer(Modifier.height(getAppDimens().value24dp))

                    // A fixed 48dp bar, inset like the banner, sits between the banner and the
                    // card grid.
                    Box(
                        modifier = Modifier
                            .height(getAppDimens().value48dp)
                            .fillMaxWidth()
                            .padding(horizontal = getAppDimens().value16dp, vertical = 0.dp)
                            .background(
                                color = colorB3B3B3,
                                shape = RoundedCornerShape(getAppDimens().value8dp),
                            )
                            .align(Alignment.CenterHorizontally),
                    )

                    Spacer(Modifier.height(getAppDimens().value8dp))

                    // Only two rows are drawn here, unlike the other grids, which count rows from
                    // the screen height.
                    val rowsCount = 2
                    // This rounds to the nearest whole number, not up, with 16dp added per card:
                    // 144dp cards on a 360dp screen give 360 / 160 = 2.25, so 2 cards. A result of
                    // 2.5 or more rounds up, and the row can then run past the edge.
                    val itemsPerSingleLine = round(LocalConfiguration.current.screenWidthDp / (cardWidth + getAppDimens().value16dp.value)).toInt()
                    // On a tablet the rows start 16dp in and are start-aligned; on a phone there
                    // is no inset and each row is centred in the width.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = if (isTablet()) getAppDimens().value16dp else 0.dp,
                            ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Each row is preceded by 8dp, which together with the 8dp spacer above
                        // gives 16dp between the bar and the first row.
                        for (i in 0 until rowsCount) {
                            Spacer(modifier = Modifier.height(getAppDimens().value8dp))
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                horizontalArrangement = if (isTablet()) Arrangement.Start else Arrangement.Center,
                                verticalAlignment = Alignment.Top,
                            ) {
                                for (i2 in 0 until itemsPerSingleLine) {
                                    Box(
                                        modifier = Modifier
                                            .width(width = cardWidth.dp)
                                            .height(height = cardHeight.dp)
                                            .background(
                                                color = colorB3B3B3,
                                                shape = itemsPerSingleLine.let {
                                                    // The last card of a row rounds only its start
                                                    // corners, leaving its end corners square. With
                                                    // itemsPerSingleLine of 0 the loop does not run and
                                                    // no shape is built.
                                                    if (it - 1 == i2) {
                                                        RoundedCornerShape(
                                                            topStart = getAppDimens().value8dp,
                                                            bottomStart = getAppDimens().value8dp,
                                                        )
                                                    } else {
                                                        RoundedCornerShape(getAppDimens().value8dp)
                                                    }
                                                },
                                            ),
                                    )
                                    if (i2 < itemsPerSingleLine) {
                                        Spacer(modifier = Modifier.width(getAppDimens().value8dp))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun MobileChannelsGridScreenSkeleton(name: String, backClick: () -> Unit) {
    // Card sizing uses TvRentedType, the same as the other two list skeletons.
    val cardSizePair = getMobileCardWidthPercentFromTotalByType(SourceDataType.TvRentedType)
    val cardWidth = cardSizePair * LocalConfiguration.current.screenWidthDp
    val cardHeight = getMobileCardHeightByCardWidth(type = SourceDataType.TvRentedType, cardWidth)
    val headerSizes = getSkeletonsHeaderItemSize()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .shimmer(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The header is drawn first in the Box, and the grid Box below is offset 64dp down so the
        // two do not overlap.
        MobileBaseHeaderPart(name, backClick) { 1f }
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .fillMaxWidth()
                .padding(top = getAppDimens().value64dp, start = getAppDimens().value16dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Box(
                modifier = Modifier
                    .height(headerSizes.second.dp)
                    .width(headerSizes.first.dp),
            )

            // Enough rows to cover the whole screen height
            val rowsCount = ceil((LocalConfiguration.current.screenHeightDp / (cardHeight + getAppDimens().value8dp.value))).toInt()
            // This rounds to the nearest whole number with 16dp per card, as in the bundle grid:
            // 144dp cards on 360dp give 2.25, so 2 cards per row. The rows are start-aligned, so
            // any leftover width stays at the end.
            val itemsCount = round(LocalConfiguration.current.screenWidthDp / (cardWidth + getAppDimens().value16dp.value)).toInt()

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min)
                    .shimmer(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Every row, the first included, gets 8dp above it, and the row count formula
                // budgets exactly that 8dp per row. The 64dp top padding is not subtracted, so the
                // last row extends past the bottom.
                for (i in 0 until rowsCount) {
                    Spacer(modifier = Modifier.height(getAppDimens().value8dp))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        for (z in 0 until itemsCount) {
                            Box(
                                modifier = Modifier
                                    .width(width = cardWidth.dp)
                                    .height(height = cardHeight.dp)
                                    .background(
                                        color = colorB3B3B3,
                                        shape = RoundedCornerShape(getAppDimens().value8dp),
                                    ),
                            )
                            if (itemsCount != z) {
                                Spacer(modifier = Modifier.width(getAppDimens().value8dp))
                            }
                        }
                    }
                }
            }
        }
    }
}


@Composable
fun MobileChannelsMainGridScreenSkeleton(withHeader: Boolean) {
    isPortrait()
    // Cards here use TvBaseCategoryType, unlike the TvRentedType sizing of the other three
    // skeletons.
    val cardSizePair = getMobileCardWidthPercentFromTotalByType(SourceDataType.TvBaseCategoryType)
    val cardWidth = cardSizePair * LocalConfiguration.current.screenWidthDp
    val cardHeight = getMobileCardHeightByCardWidth(type = SourceDataType.TvBaseCategoryType, cardWidth)

    // A tablet takes the player tile size from getCardSizeForChannelTypePlayer. A phone builds it
    // from the same base category factor as the cards, so on a phone a player tile has the card's
    // size truncated to whole dp by toInt.
    val playerSize = if (isTablet()) {
        getCardSizeForChannelTypePlayer()
    } else {
        val playerWidth = getMobileCardWidthPercentFromTotalByType(SourceDataType.TvBaseCategoryType) * LocalConfiguration.current.screenWidthDp
        IntSize(playerWidth.toInt(), getMobileCardHeightByCardWidth(type = SourceDataType.TvBaseCategoryType, playerWidth).toInt())
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = if (withHeader) getAppDimens().value64dp else getAppDimens().value10dp)
            .shimmer(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .padding(start = getAppDimens().value16dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            val playerHeightDp = playerSize.height
            val playerWidthDp = playerSize.width.toFloat()
            // Rounding up makes the player row reach the right edge: a 300dp tile on a 360dp
            // screen gives 1.2, so 2 tiles, with the second cut off by the screen.
            val playerCount = ceil((LocalConfiguration.current.screenWidthDp / playerWidthDp)).toInt()
            for (i in 0 until playerCount) {
                Box(
                    modifier = Modifier
                        .height(height = playerHeightDp.dp)
                        .width(width = playerWidthDp.dp)
                        .background(
                            color = colorB3B3B3,
                            shape = RoundedCornerShape(getAppDimens().value8dp),
                        ),
                )

                // The 8dp gap follows every tile, the last one too, and it is not counted in
                // playerCount.
                Spacer(modifier = Modifier.width(getAppDimens().value8dp))
            }
        }

        Spacer(modifier = Modifier.height(getAppDimens().value16dp))
        // A Spacer with a background serves as the 40dp bar placeholder. Padding precedes
        // background, so the bar is inset 16dp from both sides.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = getAppDimens().value16dp, vertical = 0.dp)
                .height(getAppDimens().value40dp)
                .background(
                    color = colorB3B3B3,
                    shape = RoundedCornerShape(getAppDimens().value8dp),
                ),
        )

        Spacer(modifier = Modifier.height(getAppDimens().value16dp))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = getAppDimens().value16dp, vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Rows are counted from the full screen height over the card height alone. The 8dp
            // gaps, the players and bar above, and the top padding are all left out, so the list
            // runs past the bottom.
            val itemsCount = ceil((LocalConfiguration.current.screenHeightDp / cardHeight)).toInt()
            for (i in 0 until itemsCount) {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The 32dp removed from the width matches the 16dp horizontal padding on each
                    // side of this Column. On a 360dp screen with 144dp cards, 328 / 144 = 2.28
                    // rounds to 2, and the 8dp gaps are not part of the division.
                    val singleLineCount = round((LocalConfiguration.current.screenWidthDp - getAppDimens().value32dp.value) / cardWidth).toInt()
                    for (z in 0 until singleLineCount) {
                        Box(
                            modifier = Modifier
                                .width(cardWidth.dp)
                                .height(cardHeight.dp)
                                .background(
                                    color = colorB3B3B3,
                                    shape = RoundedCornerShape(getAppDimens().value8dp),
                                ),
                        )
                        if (singleLineCount != z) {
                            Spacer(modifier = Modifier.width(getAppDimens().value8dp))
                        }
                    }
                }
                // An 8dp gap follows every row, including the last.
                Spacer(modifier = Modifier.height(getAppDimens().value8dp))
            }
        }
    }
}

/**
 * Width and height in dp of the row title placeholder: wider on a tablet.
 */
@Composable
fun getSkeletonsHeaderItemSize(): Pair<Float, Float> =
    Pair(if (isTablet()) 200f else 140f, getAppDimens().value20dp.value)
