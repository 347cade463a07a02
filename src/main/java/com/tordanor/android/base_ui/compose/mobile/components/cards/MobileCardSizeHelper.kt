/*
 * Computes card and poster sizes in dp for phone and tablet layouts, taking widths as shares of
 * the current screen width and heights as multiples of those widths. The composable helpers read
 * the screen width, orientation and a tablet flag from the current configuration and resources, so
 * callers recompose with new sizes when the device rotates or resizes. getMobileCardSize keeps a
 * remembered result of the plain getMobileCardSizeInternal, which adds headline height on top of
 * getBaseCardSize. Those two decide phone or tablet through AppConfigProvider rather than the
 * resource flag read by isTablet. The type-based pair returns a share of the total width and a
 * factor that turns a card width into a height, while the player and episode helpers return
 * complete sizes for particular screens.
 */
package com.tordanor.android.base_ui.compose.mobile.components.cards

import android.content.res.Configuration.ORIENTATION_PORTRAIT
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import co.appmastery.karostream.R

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.SourceDataType

/**
 * Multiplies the given card width by a factor chosen by type to get the card height; tablets may
 * pick the factor by orientation, phones use one. For a poster type on a phone, a width of 100
 * gives a height of 150. It reads configuration and resources, so it can only be called during
 * composition.
 */
@Composable
fun getMobileCardHeightByCardWidth(
    type: SourceDataType,
    width: Float
): Float {
    return when (type) {
        is CustomSourceType.CustomDataType -> {
            if (isTablet()) {
                if (getOrientation() == ORIENTATION_PORTRAIT) {
                    width * 0.6858F
                } else {
                    width * 0.6858F
                }
            } else {
                // On a phone, a custom data card 200 wide gets 200 × 0.7743 ≈ 154.9 tall.
                width * 0.7743F
            }
        }

        // Example for these types on a phone: a width of 200 gives a height of 200 × 0.56637 ≈
        // 113.3.
        SourceDataType.FeaturedTvType, SourceDataType.LiveEventsBaseType,
        SourceDataType.LiveEventsPurchasedType, SourceDataType.CategoryType -> width * (if (isTablet()) if (getOrientation() == ORIENTATION_PORTRAIT) 0.567567F else 0.5642458F else 0.56637F)

        SourceDataType.TvShowLastAddedType, SourceDataType.MoviesLastAddedType, SourceDataType.MovieRentedType,
        SourceDataType.MoviePurchasedType, SourceDataType.TvShowRentedType,
        SourceDataType.TvShowPurchasedType -> width * (if (isTablet()) if (getOrientation() == ORIENTATION_PORTRAIT) 1.5F else 1.5000285F else 1.5F)

        SourceDataType.FeaturedMoviesType, SourceDataType.FeaturedTvShowType -> width * (if (isTablet()) if (getOrientation() == ORIENTATION_PORTRAIT) 1.5F else 1.499986F else 1.5F)

        is SourceDataType.TvBaseCategoryType, SourceDataType.TvRentedType,
        SourceDataType.TvPurchasedType -> width * 1F

        SourceDataType.CategoryType -> width * 1F

        else -> {
            .10F
        }
    }
}

/**
 * Returns the share of the total width one card of the given type takes, not a size; multiplying
 * by the available width gives the card width. Example: a featured movie on a 375 dp phone gets
 * 375 × 0.445333 ≈ 167 dp. The custom banner share is the same on every device and orientation.
 */
@Composable
fun getMobileCardWidthPercentFromTotalByType(
    type: SourceDataType
): Float {
    return when (type) {
        SourceDataType.TvShowLastAddedType, SourceDataType.MoviesLastAddedType, SourceDataType.MovieRentedType,
        SourceDataType.MoviePurchasedType, SourceDataType.TvShowRentedType,
        SourceDataType.TvShowPurchasedType -> {
            if (isTablet()) {
                if (getOrientation() == ORIENTATION_PORTRAIT) {
                    0.18465F
                } else {
                    0.156616F
                }
            } else {
                0.290666F
            }
        }

        SourceDataType.FeaturedMoviesType, SourceDataType.FeaturedTvShowType -> {
            if (isTablet()) {
                if (getOrientation() == ORIENTATION_PORTRAIT) {
                    0.354916F
                } else {
                    0.299556F
                }
            } else {
                0.445333F
            }
        }

        is SourceDataType.TvBaseCategoryType, SourceDataType.TvRentedType,
        SourceDataType.TvPurchasedType -> {
            if (isTablet()) {
                if (getOrientation() == ORIENTATION_PORTRAIT) {
                    0.184652F
                } else {
                    0.156616F
                }
            } else {
                0.29066F
            }
        }

        // On a 375 dp phone these types get 375 × 0.60266 ≈ 226 dp, a larger share than the poster
        // types.
        SourceDataType.FeaturedTvType, SourceDataType.LiveEventsBaseType,
        SourceDataType.LiveEventsPurchasedType, SourceDataType.CategoryType -> {
            if (isTablet()) {
                if (getOrientation() == ORIENTATION_PORTRAIT) {
                    0.35491F
                } else {
                    0.29983F
                }
            } else {
                0.60266F
            }
        }

        is CustomSourceType.CustomBannerType -> {
            0.74960F
        }

        else -> {
            .10F
        }
    }
}

/**
 * Gives callers a State with the card size, which is recomputed when an argument, the screen width
 * or the portrait flag changes. Because this composable re-reads the remembered value on each
 * recomposition, the returned State follows the latest result.
 */
@Composable
fun getMobileCardSize(
    size: PosterSize,
    orientation: PosterOrientation,
    type: CustomContentType,
    isHeadlineEnable: Boolean = false
): State<DpSize> {
    val isPortrait = isPortrait()
    // screenWidthDp is the current configuration's width in dp, so a resize or rotation changes it
    // and with it the remember key.
    val screenWidth = LocalConfiguration.current.screenWidthDp

    // Remembered with every input as a key, so a change to size, orientation, type, headline flag,
    // screen width or screen orientation recomputes the value in the same frame.
    val state = remember(size, orientation, type, isHeadlineEnable, screenWidth, isPortrait) {
        mutableStateOf(
            getMobileCardSizeInternal(
                size,
                orientation,
                type,
                isHeadlineEnable,
                screenWidth.toFloat(),
                isPortrait
            )
        )
    }

    // Keyed only on isPortrait. A rotation also recomputes with the current arguments and screen
    // width.
    LaunchedEffect(isPortrait) {
        // Also runs after the first composition, where it writes the same value that remember
        // already computed.
        state.value = getMobileCardSizeInternal(
            size,
            orientation,
            type,
            isHeadlineEnable,
            screenWidth.toFloat(),
            isPortrait
        )
    }

    // rememberUpdatedState returns a State holding the value read in this composition. Reading
    // state.value here subscribes this composable, so a write from the effect recomposes it and
    // refreshes the returned State.
    return rememberUpdatedState(state.value)
}

/**
 * Plain version of the sizing that needs no composition. Only a partner product shown with a
 * headline gets extra height, and only for horizontal posters; every other case returns
 * getBaseCardSize unchanged. The width is never altered, so the headline room comes only from a
 * taller card.
 */
fun getMobileCardSizeInternal(
    size: PosterSize,
    orientation: PosterOrientation,
    type: CustomContentType,
    isHeadline: Boolean,
    screenWidth: Float,
    isPortrait: Boolean
): DpSize {
    return if (type == CustomContentType.PartnerProduct && isHeadline) {
        var innerSize = getBaseCardSize(
            size,
            orientation,
            screenWidth,
            isPortrait
        )
        // Phone or tablet is decided here by AppConfigProvider, not by the resource flag that
        // isTablet reads.
        if (AppConfigProvider.config.isPhone) {
            if (orientation == PosterOrientation.Horizontal) {
                when (size) {
                    PosterSize.L -> {
                        // On a 375 dp phone the base L card is 273 × 154.1 dp, and this raises the
                        // height to about 204.7 dp.
                        innerSize = innerSize.copy(height = innerSize.height * 1.3280000F)
                    }

                    PosterSize.M -> {
                        // On a 375 dp phone the base M card is about 203 × 114.1 dp, and this
                        // raises the height to about 162.1 dp.
                        innerSize = innerSize.copy(height = innerSize.height * 1.4200000F)
                    }

                    PosterSize.S -> {
                        innerSize = innerSize.copy(height = innerSize.height * 1.4200000F)
                    }
                }
            }
        } else {
            // Tablets also choose the multiplier by orientation; vertical posters keep the base
            // height in every case.
            if (isPortrait) {
                if (orientation == PosterOrientation.Horizontal) {
                    when (size) {
                        PosterSize.L -> {
                            innerSize = innerSize.copy(height = innerSize.height * 1.1840000F)
                        }

                        PosterSize.M -> {
                            innerSize = innerSize.copy(height = innerSize.height * 1.2800F)
                        }

                        PosterSize.S -> {
                            innerSize = innerSize.copy(height = innerSize.height * 1.3800F)
                        }
                    }
                }
            } else {
                if (orientation == PosterOrientation.Horizontal) {
                    when (size) {
                        PosterSize.L -> {
                            innerSize = innerSize.copy(height = innerSize.height * 1.27240F)
                        }

                        PosterSize.M -> {
                            innerSize = innerSize.copy(height = innerSize.height * 1.33630F)
                        }

                        PosterSize.S -> {
                            innerSize = innerSize.copy(height = innerSize.height * 1.40570F)
                        }
                    }
                }
            }
        }
        innerSize
    } else getBaseCardSize(size, orientation, screenWidth, isPortrait)
}

// Card width is a fraction of the screen width, height a fraction of the card width
fun getBaseCardSize(
    size: PosterSize,
    orientation: PosterOrientation,
    screenWidth: Float,
    isPortrait: Boolean
): DpSize {
    // Keeping the height a fixed multiple of the width means a card's proportions do not depend on
    // the screen width. Horizontal cards come out wider than tall, and vertical ones about one and
    // a half times taller than wide. On a 375 dp phone a vertical S card is 375 × 0.352 = 132 dp
    // wide and 198 dp tall.
    return if (AppConfigProvider.config.isPhone) {
        if (orientation == PosterOrientation.Horizontal) {
            when (size) {
                PosterSize.L -> {
                    val width = screenWidth * 0.728F
                    DpSize(
                        width = width.dp,
                        height = width.dp * 0.5645F
                    )
                }

                PosterSize.M -> {
                    val width = screenWidth * 0.54133F
                    DpSize(
                        width = width.dp,
                        height = width.dp * 0.5622F
                    )
                }

                PosterSize.S -> {
                    val width = screenWidth * 0.54133F
                    DpSize(
                        width = width.dp,
                        height = width.dp * 0.5622F
                    )
                }
            }
        } else {
            when (size) {
                PosterSize.L -> {
                    val width = screenWidth * 0.728F
                    DpSize(
                        width = width.dp,
                        height = width.dp * 1.5018F
                    )
                }

                PosterSize.M -> {
                    val width = screenWidth * 0.54133F
                    DpSize(
                        width = width.dp,
                        height = width.dp * 1.5F
                    )
                }

                PosterSize.S -> {
                    val width = screenWidth * 0.35200F
                    DpSize(
                        width = width.dp,
                        height = width.dp * 1.5000F
                    )
                }
            }
        }
    } else {
        // isPortrait comes from the caller, so the tablet branch follows the orientation the
        // caller passes in, not the live configuration.
        if (isPortrait) {
            if (orientation == PosterOrientation.Horizontal) {
                when (size) {
                    PosterSize.L -> {
                        val width = screenWidth * 0.44604F
                        DpSize(
                            width = width.dp,
                            height = width.dp * 0.5621F
                        )
                    }

                    PosterSize.M -> {
                        val width = screenWidth * 0.35491F
                        DpSize(
                            width = width.dp,
                            height = width.dp * 0.5646F
                        )
                    }

                    PosterSize.S -> {
                        val width = screenWidth * 0.35491F
                        DpSize(
                            width = width.dp,
                            height = width.dp * 0.5646F
                        )
                    }
                }
            } else {
                when (size) {
                    PosterSize.L -> {
                        val width = screenWidth * 0.35490F
                        DpSize(
                            width = width.dp,
                            height = width.dp * 1.5000F
                        )
                    }

                    PosterSize.M -> {
                        val width = screenWidth * 0.23350F
                        DpSize(
                            width = width.dp,
                            height = width.dp * 1.5000F
                        )
                    }

                    PosterSize.S -> {
                        val width = screenWidth * 0.17260F
                        DpSize(
                            width = width.dp,
                            height = width.dp * 1.5000F
                        )
                    }
                }
            }
        } else {
            if (orientation == PosterOrientation.Horizontal) {
                when (size) {
                    PosterSize.L -> {
                        val width = screenWidth * 0.45309F
                        DpSize(
                            width = width.dp,
                            height = width.dp * 0.5621F
                        )
                    }

                    PosterSize.M -> {
                        val width = screenWidth * 0.29983F
                        DpSize(
                            width = width.dp,
                            height = width.dp * 0.5618F
                        )
                    }

                    PosterSize.S -> {
                        val width = screenWidth * 0.29983F
                        DpSize(
                            width = width.dp,
                            height = width.dp * 0.5618F
                        )
                    }
                }
            } else {
                when (size) {
                    PosterSize.L -> {
                        // On a 1280 dp landscape tablet this gives about 383.4 dp wide and 383.4 ×
                        // 1.49 ≈ 571.3 dp tall.
                        val width = screenWidth * 0.299556F
                        DpSize(
                            width = width.dp,
                            height = width.dp * 1.49000F
                        )
                    }

                    PosterSize.M -> {
                        val width = screenWidth * 0.22290F
                        DpSize(
                            width = width.dp,
                            height = width.dp * 1.5000F
                        )
                    }

                    PosterSize.S -> {
                        val width = screenWidth * 0.14640F
                        DpSize(
                            width = width.dp,
                            height = width.dp * 1.5000F
                        )
                    }
                }
            }
        }
    }
}

/**
 * Reads the orientation from the current configuration, so a caller recomposes when it changes.
 * Any value other than ORIENTATION_PORTRAIT, including undefined, goes down the landscape branches
 * of the helpers that compare against it.
 */
@Composable
fun getOrientation(): Int {
    return LocalConfiguration.current.orientation
}

/**
 * Same test as comparing getOrientation() with ORIENTATION_PORTRAIT, returned as a Boolean.
 */
@Composable
fun isPortrait(): Boolean = LocalConfiguration.current.orientation == ORIENTATION_PORTRAIT

/**
 * Tablet means the boolean resource is false; the system picks that resource's value for the
 * current configuration. Reading LocalContext means this can only be called during composition.
 */
@Composable
fun isTablet(): Boolean {
    val content = LocalContext.current
    return !content.resources.getBoolean(R.bool.is_phone_less_then_600dp)
}

/**
 * Sizes a small horizontal card from the live screen width. On a 375 dp phone it is 168 dp wide
 * and about 94.1 dp tall.
 */
@Composable
fun getSmallHorizontalCardSize(): DpSize {
    return if (isTablet()) {
        return if (isPortrait()) {
            val width = LocalConfiguration.current.screenWidthDp * 0.31414860F
            DpSize(
                width = width.dp,
                height = width.dp * 0.5615648F
            )
        } else {
            val width = LocalConfiguration.current.screenWidthDp * 0.23869300F
            DpSize(
                width = width.dp,
                height = width.dp * 0.56185900F
            )
        }
    } else {
        val width = LocalConfiguration.current.screenWidthDp * 0.44800000F
        DpSize(
            width = width.dp,
            height = width.dp * 0.560297F
        )
    }
}

/**
 * Width and height are worked out as Float dp values and truncated toward zero only at the end, so
 * the height uses the unrounded width. On a 360 dp phone the width is 104.64 and the height 58.86,
 * returned as 104 × 58.
 */
@Composable
fun getCardSizeForChannelTypePlayer(): IntSize {
    val isTablet = isTablet()
    val isPortrait = isPortrait()

    val width = if (isTablet) {
        if (isPortrait) {
            LocalConfiguration.current.screenWidthDp * 0.17266F
        } else {
            LocalConfiguration.current.screenWidthDp * 0.14656600F
        }
    } else {
        LocalConfiguration.current.screenWidthDp * 0.29066F
    }
    val height = if (isTablet) {
        if (isPortrait) {
            width * 0.56944400F
        } else {
            width * 0.56571000F
        }
    } else {
        width * 0.56247700F
    }
    return IntSize(
        width = width.toInt(),
        height = height.toInt()
    )
}

/**
 * Phones pick both the width and the height factor by orientation, while tablets pick only the
 * width and use one height share for both. Example: a 360 dp portrait phone gives 170.88 × 141.12,
 * returned as 170 × 141 after truncation.
 */
@Composable
fun getCardSizeForEpisodeTypePlayer(): IntSize {
    val isTablet = isTablet()
    val isPortrait = isPortrait()

    val width = if (isTablet) {
        if (isPortrait) {
            LocalConfiguration.current.screenWidthDp * 0.44964F
        } else {
            LocalConfiguration.current.screenWidthDp * 0.314070F
        }
    } else {
        if (isPortrait) {
            LocalConfiguration.current.screenWidthDp * 0.474660F
        } else {
            LocalConfiguration.current.screenWidthDp * 0.2833580F
        }
    }
    val height = if (isTablet) {
        width * 0.29800000F
    } else {
        if (isPortrait) {
            width * 0.82584260F
        } else {
            width * 0.80952380F
        }
    }
    return IntSize(
        width = width.toInt(),
        height = height.toInt()
    )
}

/**
 * Built the same way as getCardSizeForEpisodeTypePlayer but with narrower widths. An 800 dp
 * portrait tablet gives 149.64 × 84.17, returned as 149 × 84.
 */
@Composable
fun getCardSizeForEpisodeTypePlayerSmall(): IntSize {
    val isTablet = isTablet()
    val isPortrait = isPortrait()

    val width = if (isTablet) {
        if (isPortrait) {
            LocalConfiguration.current.screenWidthDp * 0.18705F
        } else {
            LocalConfiguration.current.screenWidthDp * 0.13065F
        }
    } else {
        if (isPortrait) {
            LocalConfiguration.current.screenWidthDp * 0.441333F
        } else {
            LocalConfiguration.current.screenWidthDp * 0.2662368F
        }
    }
    val height = if (isTablet) {
        width * 0.56250F
    } else {
        if (isPortrait) {
            width * 0.56247700F
        } else {
            width * 0.52421400F
        }
    }
    return IntSize(
        width = width.toInt(),
        height = height.toInt()
    )
}

/**
 * The width depends on the device and, on tablets, on withEndImage. The orientation is not read
 * here; ignoreOrientation only selects the taller height factor. The values are unrounded dp
 * numbers held in a geometry Size rather than a DpSize. Example: an 800 dp tablet with the end
 * image and ignoreOrientation set gives about 283.9 wide and 203.8 tall.
 */
@Composable
fun getCardForEpisodeDetails(
    withEndImage: Boolean,
    ignoreOrientation: Boolean
): Size {
    val screenWidth = LocalConfiguration.current.screenWidthDp
    // The inner if picks the factor from withEndImage, and the else on the next line belongs to
    // the isTablet test.
    val width = if (isTablet()) screenWidth * if (withEndImage) 0.354916F else 0.29983F
    else screenWidth * 0.60266600F
    val height = if (isTablet()) {
        if (ignoreOrientation) {
            if (withEndImage) width * 0.7179F else width * 0.690474F
        } else width * 0.56145000F
    } else {
        if (ignoreOrientation) width * 0.748362F
        else width * 0.56252200F
    }

    return Size(
        width = width,
        height = height
    )
}

/**
 * The share of the screen width a form or its button takes: all of it on a phone, 60 % of a
 * tablet held upright and half of one on its side.
 */
@Composable
fun getScreenFraction(isPortrait: Boolean): Float = if (isTablet()) {
    // The orientation comes from the argument, while the tablet test reads the current context.
    if (isPortrait) 0.6f else 0.5f
} else {
    1f
}
