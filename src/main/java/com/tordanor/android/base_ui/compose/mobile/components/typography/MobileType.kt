/*
 * Builds the mobile text-style set from a screen Density and an AppDimens table, and exposes it to
 * composables through a composition local. createMobileTypography turns dimension values into
 * TextStyle objects. In each style the font size and line height are converted from dp to sp by
 * the dpToSp extension, every style uses the same font family, and the weight is either bold or
 * normal. The result is meant to be provided to MobileLocalType higher in the tree. Composables
 * then read it through getMobileAppTypography, which falls back to a set built with Density(1f)
 * when no value was provided.
 */
package com.tordanor.android.base_ui.compose.mobile.components.typography

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.compose.common.ProductSans
import com.tordanor.android.base_ui.compose.common.formMobileDimension

/**
 * Because this is created with compositionLocalOf, only the readers recompose when a different
 * value is provided, and "different" is decided by structural equality, so the equals of
 * MobileTypography decides whether a newly provided set counts as a change. The lambda runs only
 * when the local is read with no provider above it. Density(1f) keeps its default font scale of 1,
 * so each dp value in that fallback maps to the same number of sp.
 */
val MobileLocalType = compositionLocalOf { createMobileTypography(Density(1f), formMobileDimension(1.0f, 1.0f)) }

/**
 * Every call allocates new TextStyle objects, so a caller inside composition that does not
 * remember the result rebuilds it on each recomposition. Size and line height both come from
 * dimensions, so scaling the AppDimens values scales the text and its spacing together. The paired
 * dimension fields differ by 4 in name at the small end (value10dp with value14dp, value12dp with
 * value16dp), by 6 for value14dp with value20dp, and by 8 from value16dp up, for example value18dp
 * with value26dp. Styles with the same inputs recur across groups and compare equal by value even
 * though they are separate objects.
 */
fun createMobileTypography(density: Density, dimensions: AppDimens): MobileTypography {
    // Weight is the only thing separating paired styles such as the Bold and Regular 14 variants.
    // t1s20 is also bold, and it matches b1b20Bold in size, line height and weight.
    return MobileTypography(
        labels = Labels(
            l1b18Bold = TextStyle(
                fontSize = dimensions.value18dp.dpToSp(density),
                lineHeight = dimensions.value26dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = ProductSans,
            ),
            l1b16Bold = TextStyle(
                fontSize = dimensions.value16dp.dpToSp(density),
                lineHeight = dimensions.value24dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = ProductSans,
            ),
            l1b14Bold = TextStyle(
                fontSize = dimensions.value14dp.dpToSp(density),
                lineHeight = dimensions.value20dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = ProductSans,
            ),
            l1b14Regular = TextStyle(
                fontSize = dimensions.value14dp.dpToSp(density),
                lineHeight = dimensions.value20dp.dpToSp(density),
                fontWeight = FontWeight.Normal,
                fontFamily = ProductSans,
            ),
        ),
        reserve = Reserve(
            r1b12Bold = TextStyle(
                fontSize = dimensions.value12dp.dpToSp(density),
                lineHeight = dimensions.value16dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = ProductSans,
            ),
            r1b12Regular = TextStyle(
                fontSize = dimensions.value12dp.dpToSp(density),
                lineHeight = dimensions.value16dp.dpToSp(density),
                fontWeight = FontWeight.Normal,
                fontFamily = ProductSans,
            ),
            r1b10Regular = TextStyle(
                fontSize = dimensions.value10dp.dpToSp(density),
                lineHeight = dimensions.value14dp.dpToSp(density),
                fontWeight = FontWeight.Normal,
                fontFamily = ProductSans,
            ),
            r1b14Regular = TextStyle(
                fontSize = dimensions.value14dp.dpToSp(density),
                lineHeight = dimensions.value20dp.dpToSp(density),
                fontWeight = FontWeight.Normal,
                fontFamily = ProductSans,
            )
        ),
        titles = Titles(
            t1b36Bold = TextStyle(
                fontSize = dimensions.value36dp.dpToSp(density),
                lineHeight = dimensions.value44dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = ProductSans,
            ),

            t1b32Bold = TextStyle(
                fontSize = dimensions.value32dp.dpToSp(density),
                lineHeight = dimensions.value40dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = ProductSans,
            ),

            t1b22Bold = TextStyle(
                fontSize = dimensions.value22dp.dpToSp(density),
                lineHeight = dimensions.value30dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = ProductSans,
            ),

            t1b28Bold = TextStyle(
                fontSize = dimensions.value28dp.dpToSp(density),
                lineHeight = dimensions.value36dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = ProductSans,
            ),

            t1b24Bold = TextStyle(
                fontSize = dimensions.value24dp.dpToSp(density),
                lineHeight = dimensions.value32dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = ProductSans,
            ),

            t1s20 = TextStyle(
                fontSize = dimensions.value20dp.dpToSp(density),
                lineHeight = dimensions.value28dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = ProductSans,
            ),

            t1b18Bold = TextStyle(
                fontSize = dimensions.value18dp.dpToSp(density),
                lineHeight = dimensions.value26dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = ProductSans,
            ),

            t1b18Regular = TextStyle(
                fontSize = dimensions.value18dp.dpToSp(density),
                lineHeight = dimensions.value26dp.dpToSp(density),
                fontWeight = FontWeight.Normal,
                fontFamily = ProductSans,
            ),

            t1b14Bold = TextStyle(
                fontSize = dimensions.value14dp.dpToSp(density),
                lineHeight = dimensions.value20dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = ProductSans,
            ),
            t1b14Regular = TextStyle(
                fontSize = dimensions.value14dp.dpToSp(density),
                lineHeight = dimensions.value20dp.dpToSp(density),
                fontWeight = FontWeight.Normal,
                fontFamily = ProductSans,
            ),

            t1b16Bold = TextStyle(
                fontSize = dimensions.value16dp.dpToSp(density),
                lineHeight = dimensions.value24dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = ProductSans,
            ),
            t1b16Regular = TextStyle(
                fontSize = dimensions.value16dp.dpToSp(density),
                lineHeight = dimensions.value24dp.dpToSp(density),
                fontWeight = FontWeight.Normal,
                fontFamily = ProductSans,
            ),
        ),
        headlines = Headlines(
            h1b40Bold = TextStyle(
                fontSize = dimensions.value40dp.dpToSp(density),
                lineHeight = dimensions.value48dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = ProductSans,
            ),

            h1b32Bold = TextStyle(
                fontSize = dimensions.value32dp.dpToSp(density),
                lineHeight = dimensions.value40dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = ProductSans,
            ),
            h1b24Bold = TextStyle(
                fontSize = dimensions.value24dp.dpToSp(density),
                lineHeight = dimensions.value32dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = ProductSans,
            ),
        ),
        bodies = Bodies(
            b1b14Bold = TextStyle(
                fontSize = dimensions.value14dp.dpToSp(density),
                lineHeight = dimensions.value20dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = ProductSans,
            ),
            b1b16Bold = TextStyle(
                fontSize = dimensions.value16dp.dpToSp(density),
                lineHeight = dimensions.value24dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = ProductSans,
            ),
            b1b18Bold = TextStyle(
                fontSize = dimensions.value18dp.dpToSp(density),
                lineHeight = dimensions.value26dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = ProductSans,
            ),
            b1b20Bold = TextStyle(
                fontSize = dimensions.value20dp.dpToSp(density),
                lineHeight = dimensions.value28dp.dpToSp(density),
                fontWeight = FontWeight.Bold,
                fontFamily = ProductSans,
            ),
        ),
    )
}

/**
 * ReadOnlyComposable marks that this only reads composition state. It returns the value from the
 * nearest provider of MobileLocalType, or the Density(1f) default when there is none.
 */
@Composable
@ReadOnlyComposable
fun getMobileAppTypography(): MobileTypography = MobileLocalType.current

/**
 * The conversion uses the given Density's font scale, not its pixel density. With font scale 1, 18
 * dp becomes 18 sp. A larger font scale yields a smaller sp value that renders back to roughly the
 * dp size, so text built this way keeps about its dp size whatever that scale is.
 */
fun Dp.dpToSp(density: Density): TextUnit = with(density) { toSp() }
