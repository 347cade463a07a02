package com.tordanor.android.base_ui.compose.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.mobile.components.typography.MobileLocalType
import com.tordanor.android.base_ui.compose.mobile.components.typography.createMobileTypography
import com.tordanor.android.base_ui.compose.stb.LocalColors
import com.tordanor.android.base_ui.compose.stb.StbAppColors
import com.tordanor.android.base_ui.compose.stb.formStbDarkTheme

val ProductSans = FontFamily(Font(R.font.product_sans))

@Composable
@ReadOnlyComposable
fun getAppColors(): StbAppColors = appColors

@Composable
@ReadOnlyComposable
fun getAppDimens(): AppDimens = appDimens

/**
 * The tokens of the nearest AppTheme, read as AppTheme.colors and AppTheme.dimens.
 */
object AppTheme {
    val colors: StbAppColors
        @Composable
        @ReadOnlyComposable
        get() = appColors

    val dimens: AppDimens
        @Composable
        @ReadOnlyComposable
        get() = appDimens
}

/**
 * Provides the palette of the configured flavour (the STB one on a TV box), the dimensions for the
 * current screen width and density, and the mobile typography built from them.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    val density = LocalDensity.current
    val screenWidth = LocalConfiguration.current.screenWidthDp.toFloat()
    val config = AppConfigProvider.config
    val colors = formStbDarkTheme((if (config.isTvBox) config.stbFlavourColor else config.flavourColor) as StbFlavorColors)
    val dimens = remember(screenWidth, density) { formMobileDimension(screenWidth, density.density) }
    CompositionLocalProvider(
        LocalColors provides colors,
        LocalDimens provides dimens,
        MobileLocalType provides createMobileTypography(density, dimens),
        content = content,
    )
}
