package com.tordanor.android.error_feature.presentation.mobile.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import co.appmastery.karostream.R
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.noRippleClickable
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.text.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.text.TextBodyB1Size18
import com.tordanor.android.base_ui.compose.mobile.components.text.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.text.TextLabel1B18Bold
import com.tordanor.android.base_ui.compose.mobile.components.text.TextTitle1B18Bold
import com.tordanor.android.base_ui.compose.mobile.components.text.TextTitleS20
import com.tordanor.android.base_ui.compose.mobile.theme.appColors
import com.tordanor.android.base_ui.compose.mobile.theme.appDimens

// Geo-block error screen: lays out the logo, the title and body texts, and the optional
// change-provider and exit buttons, in one of two size variants.
@Composable
fun GeoblockErrorScreen(
    showChangeProvider: Boolean,
    onChangePidClick: () -> Unit,
    exitClick: () -> Unit,
    compactWidth: Boolean,
) {
    val config = AppConfigProvider.getConfig()
    // With no keys, the logo id is resolved once when the screen enters composition. It is kept
    // even if the selected theme changes while the screen is shown.
    val appLogo = remember { config.getBackgroundAppLogoId(config.getSelectedAppTheme()) }
    val appLocalizator: AppLocalizator = LocalAppLocalizator.current
    // Both stops use the same colour, so this gradient paints a flat fill in Brush form.
    val buttonBrush = Brush.horizontalGradient(
        listOf(appColors.surface.opacityLight10, appColors.surface.opacityLight10),
    )

    // The logo and the column are siblings in the Box. The logo is pinned to the top-start corner,
    // and the column is centred on its own.
    Box(modifier = Modifier.fillMaxSize().background(color = appColors.background.constantDark)) {
        // The compact variant uses a taller logo, larger text styles and a fixed 343dp content
        // width. The other variant uses smaller text and spans the width minus side padding.
        if (compactWidth) {
            // Padding comes after the 52dp height, so it sits inside that height. The logo gets 52
            // - 16 = 36dp, and ContentScale.Inside never scales it up.
            Image(
                painter = rememberAsyncImagePainter(
                    ImageRequest.Builder(LocalContext.current)
                        .data(data = appLogo)
                        .build(),
                ),
                contentDescription = null,
                modifier = Modifier
                    .height(appDimens.value52dp)
                    .wrapContentWidth()
                    .padding(start = appDimens.value16dp, top = appDimens.value16dp),
                alignment = Alignment.TopStart,
                contentScale = ContentScale.Inside,
            )
            // The button and exit area below share this 343dp width, so they line up with the text
            // block.
            Column(
                modifier = Modifier
                    .width(appDimens.value343dp)
                    .align(Alignment.Center)
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                TextTitleS20(
                    appLocalizator.translateStringRes(R.string.sorry),
                    color = appColors.textAndIcons.secondary,
                )
                Spacer(modifier = Modifier.size(appDimens.value12dp))
                TextBodyB1Size18(
                    value = appLocalizator.translateStringRes(R.string.geo_block_log_in_error),
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.Normal,
                    color = appColors.textAndIcons.secondary,
                )
                // When hidden, only one 20dp spacer separates the body text from the exit area.
                if (showChangeProvider) {
                    Spacer(modifier = Modifier.size(appDimens.value20dp))
                    BaseMobileButton(
                        modifier = Modifier.width(appDimens.value343dp),
                        text = appLocalizator.translateStringRes(R.string.change_provider),
                        onClick = { onChangePidClick() },
                        containerColor = appColors.textAndIcons.primary,
                        colorsBackground = buttonBrush,
                    )
                }
                Spacer(modifier = Modifier.size(appDimens.value20dp))
                // The clickable sits before the height, so the whole 48dp-high box responds to
                // taps, not just the label. It shows no ripple.
                Box(
                    modifier = Modifier
                        .width(appDimens.value343dp)
                        .noRippleClickable { exitClick() }
                        .height(appDimens.value48dp),
                    contentAlignment = Alignment.Center,
                ) {
                    TextLabel1B18Bold(
                        text = appLocalizator.translateStringRes(R.string.mobile_v3_exit),
                        color = appColors.textAndIcons.primary,
                    )
                }
            }
        } else {
            // As in the compact variant, the 16dp top padding counts inside the height, which
            // leaves 48 - 16 = 32dp for the logo.
            Image(
                painter = rememberAsyncImagePainter(
                    ImageRequest.Builder(LocalContext.current)
                        .data(data = appLogo)
                        .build(),
                ),
                contentDescription = null,
                modifier = Modifier
                    .height(appDimens.value48dp)
                    .wrapContentWidth()
                    .padding(start = appDimens.value16dp, top = appDimens.value16dp),
                alignment = Alignment.TopStart,
                contentScale = ContentScale.Inside,
            )
            // Padding is applied after fillMaxWidth, so the content width is the screen width
            // minus 126dp. On a 411dp-wide screen that leaves 285dp.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center)
                    .padding(start = appDimens.value63dp, end = appDimens.value63dp)
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                TextTitle1B18Bold(
                    appLocalizator.translateStringRes(R.string.sorry),
                    color = appColors.textAndIcons.secondary,
                )
                Spacer(modifier = Modifier.size(appDimens.value12dp))
                TextBodyB1Size16(
                    value = appLocalizator.translateStringRes(R.string.geo_block_log_in_error),
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.Normal,
                    color = appColors.textAndIcons.secondary,
                )
                if (showChangeProvider) {
                    Spacer(modifier = Modifier.size(appDimens.value20dp))
                    BaseMobileButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = appLocalizator.translateStringRes(R.string.change_provider),
                        onClick = { onChangePidClick() },
                        containerColor = appColors.textAndIcons.primary,
                        colorsBackground = buttonBrush,
                    )
                }
                Spacer(modifier = Modifier.size(appDimens.value20dp))
                // This is the same whole-box, no-ripple exit target as in the compact variant,
                // stretched to the padded width.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .noRippleClickable { exitClick() }
                        .height(appDimens.value48dp),
                    contentAlignment = Alignment.Center,
                ) {
                    TextLabel1B16Bold(
                        text = appLocalizator.translateStringRes(R.string.mobile_v3_exit),
                        color = appColors.textAndIcons.primary,
                    )
                }
            }
        }
    }
}
