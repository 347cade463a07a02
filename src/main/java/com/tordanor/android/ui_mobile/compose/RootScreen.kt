/*
 * Draws a full-size box in the theme's dark background start colour with the app logo centred at
 * 100 dp, with no other content or input.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto

/**
 * What the main frame shows while no feature is open (starting, reconnecting, maintenance): the
 * app's logo in the middle of the background.
 */
@Composable
fun RootScreen() {
    val config = AppConfigProvider.config
    // Computed once while this screen stays composed. The package icon URL wins, and only when it
    // is empty is the selected theme's background logo id used. A later change of either is not
    // picked up until the screen is composed anew.
    val logo = remember { LogoUrlDto(config.packageAppIconUrl.ifEmpty { config.getBackgroundAppLogoId(config.selectedAppTheme) }) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(getAppColors().background.dark.startColor),
        contentAlignment = Alignment.Center,
    ) {
        ImageCoilComponent(modifier = Modifier.size(getAppDimens().value100dp), data = logo)
    }
}
