/*
 * Computes card sizes and a focused card border. The size helpers take an integer width and treat
 * it as dp. getDpSizeForCard derives height as a fixed share of that width and card width from a
 * fixed aspect ratio. getStbCardSizeByOrientationAndSize reuses it and adds height only for
 * partner products when isStbNow is true. getStbCardSizeByType picks a height share and aspect
 * ratio per data source type, and returns a zero size for unlisted types.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border

import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.SourceDataType

import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens

/**
 * Returns a border value5dp thick in the theme's primary border color, drawn around the given
 * shape.
 */
@Composable
fun getDefaultFocusedCardBorder(shape: RoundedCornerShape): Border {
    val gradientBackground = getAppColors().border.primary
    val gradient = remember {
        Brush.horizontalGradient(
            listOf(
                gradientBackground.copy(alpha = 0.3f),
                gradientBackground,
            )
        )
    }
    val value = getAppDimens().value5dp
    // Remembered without keys, so the Border built on first composition is reused on later
    // recompositions at this call site.
    return remember {
        Border(
            border = BorderStroke(value, color = gradientBackground),
            shape = shape
        )
    }
}

// Card height is a share of the given width, card width follows from the aspect ratio
fun getDpSizeForCard(orientation: PosterOrientation, size: PosterSize, width: Int): DpSize {
    return when (orientation) {
        // Horizontal cards keep roughly a 16:9 ratio. For example, with L and width 1080, height
        // is 1080 × 0.401851 ≈ 434.0 dp and width is ≈ 772.0 dp.
        PosterOrientation.Horizontal -> {
            return when (size) {
                PosterSize.L -> {
                    val height = width * 0.401851f
                    val width1 = 1.7788f * height

                    DpSize(width = width1.dp, height = height.dp)
                }

                PosterSize.M -> {
                    val height = width * 0.268074f
                    val width1 = 1.77877f * height

                    DpSize(width = width1.dp, height = height.dp)
                }

                PosterSize.S -> {
                    val height = width * 0.2009259f
                    val width1 = 1.7788f * height

                    DpSize(width = width1.dp, height = height.dp)
                }
            }
        }

        // Vertical cards keep roughly a 2:3 ratio. For example, with L and width 1080, height ≈
        // 562.2 dp and width ≈ 374.8 dp.
        PosterOrientation.Vertical -> {
            return when (size) {
                PosterSize.L -> {
                    val height = width * 0.5205462f
                    val width1 = 0.66666f * height
                    DpSize(width = width1.dp, height = height.dp)
                }

                PosterSize.M -> {
                    val height = width * 0.414814f
                    val width1 = 0.666674f * height
                    DpSize(width = width1.dp, height = height.dp)
                }

                PosterSize.S -> {
                    val height = width * 0.348981f
                    val width1 = 0.666675f * height
                    DpSize(width = width1.dp, height = height.dp)
                }
            }
        }
    }
}

fun getStbCardSizeByOrientationAndSize(
    orientation: PosterOrientation,
    size: PosterSize,
    contentType: CustomContentType,
    width: Int,
    isStbNow: Boolean
): DpSize {
    // Both conditions must hold for the stretched size. For example, horizontal M at width 1080
    // has a base height ≈ 289.5 dp, which × 1.18863 ≈ 344.1 dp, while width stays ≈ 515.0 dp.
    return if (contentType == CustomContentType.PartnerProduct && isStbNow) {
        val baseSize: DpSize = getDpSizeForCard(orientation, size, width)

        when (orientation) {
            PosterOrientation.Horizontal -> {
                val changeValue = when (size) {
                    PosterSize.L -> 1.123f
                    PosterSize.M -> 1.18863f
                    PosterSize.S -> 1.25324f
                }

                // Only height is scaled, so these cards become taller than the base aspect ratio.
                baseSize.copy(height = baseSize.height * changeValue)
            }

            // Vertical partner cards keep the base size unchanged.
            PosterOrientation.Vertical -> {
                baseSize
            }
        }
    } else {
        getDpSizeForCard(orientation, size, width)
    }
}

fun getStbCardSizeByType(w: Int, dataType: SourceDataType): DpSize {
    return when (dataType) {
        // Types written with is are matched by class, and the rest by equality with single
        // instances.
        SourceDataType.LiveEventsBaseType,
        SourceDataType.LiveEventsPurchasedType,
        is SourceDataType.TvBaseCategoryType,
        SourceDataType.TvRentedType,
        SourceDataType.TvPurchasedType,
        SourceDataType.CategoryType,
        is CustomSourceType.CustomBundleType -> {
            // Height is 20% of w and width is 16:9 of that. For example, w 1080 gives 216 dp × 384
            // dp.
            val scale = 0.2f
            val c = w * scale
            DpSize(width = (c * (16f / 9f)).dp, height = c.dp)
        }

        SourceDataType.TvShowLastAddedType,
        SourceDataType.MoviesLastAddedType,
        SourceDataType.MovieRentedType,
        SourceDataType.MoviePurchasedType,
        SourceDataType.TvShowRentedType,
        SourceDataType.TvShowPurchasedType -> {
            // For example, w 1080 gives a height of 375 dp and a width of about 241.4 dp, a
            // portrait poster shape.
            val scale = 0.3472222f
            val c = w * scale
            DpSize(width = (c * 0.643835f).dp, height = c.dp)
        }

        SourceDataType.FeaturedMoviesType,
        SourceDataType.FeaturedTvShowType -> {
            // For example, w 1080 gives a height of 576 dp and a width of about 370.8 dp.
            val scale = 0.5333333f
            val c = w * scale
            DpSize(width = (c * 0.643835f).dp, height = c.dp)
        }

        SourceDataType.FeaturedTvType -> {
            // For example, w 1080 gives a height of about 291 dp and a width of about 517 dp.
            val scale = 0.269444f
            val c = w * scale
            DpSize(width = (c * 1.77663f).dp, height = c.dp)
        }

        is CustomSourceType.CustomDataType -> {
            // For example, w 1080 gives a height of 270 dp and a width of about 384 dp.
            val scale = 0.25f
            val c = w * scale
            DpSize(width = (c * 1.4222f).dp, height = c.dp)
        }

        else -> {
            // Any source type not listed above gets no size.
            DpSize.Zero
        }
    }
}
