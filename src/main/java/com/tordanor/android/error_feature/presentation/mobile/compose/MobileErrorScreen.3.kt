package com.tordanor.android.error_feature.presentation.mobile.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import co.appmastery.karostream.R
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import okio.Okio

// No-internet error screen: app logo, messages and a retry button,
// laid out in either a constrained or a compact size variant.
@Composable
fun NoInternetErrorScreen(
    onTryAgainClick: () -> Unit,
    needConstrainedDimension: Boolean,
) {
    val config = AppConfigProvider.getConfig()
    // remember has no key, so the logo id is read once on first composition and kept across
    // recompositions, even if the selected theme changes later.
    val noInternetScreenLogoId = remember { config.getBackgroundAppLogoId(config.getSelectedAppTheme()) }
    // Both stops use the same color, so this brush paints a solid fill. It is a Brush only because
    // it goes to the button's background parameter.
    val nextStepButtonGradient = Brush.horizontalGradient(
        listOf(
            Okio.getAppColors().surface.opacityLight10,
            Okio.getAppColors().surface.opacityLight10
        )
    )
    // TopStart places the logo in the top-left corner. The message column overrides this with its
    // own Center alignment.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Okio.getAppColors().background.constantDark),
        contentAlignment = Alignment.TopStart
    ) {
        // The two branches share one layout and differ only in sizes. The constrained branch uses
        // a 52dp logo, a 40dp icon, larger text and a fixed 343dp column. The compact branch uses
        // a 48dp logo, a 32dp icon, smaller text and a 249dp button.
        if (needConstrainedDimension) {
            val maxWidth = Okio.getAppDimens().value343dp
            // height comes before padding, so the 16dp top inset sits inside the 52dp height and
            // leaves 36dp for the logo. ContentScale.Inside only shrinks the image to fit and
            // never enlarges it.
            Image(
                modifier = Modifier
                    .height(Okio.getAppDimens().value52dp)
                    .wrapContentWidth()
                    .padding(PaddingValues(start = Okio.getAppDimens().value16dp, top = Okio.getAppDimens().value16dp)),
                painter = rememberAsyncImagePainter(
                    ImageRequest.Builder(LocalContext.current).data(noInternetScreenLogoId).build()
                ),
                contentDescription = null,
                alignment = Alignment.TopStart,
                contentScale = ContentScale.Inside
            )
            // The column and the button share maxWidth, so the button spans the full 343dp column.
            Column(
                modifier = Modifier
                    .width(maxWidth)
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    modifier = Modifier.height(Okio.getAppDimens().value40dp).wrapContentWidth(),
                    painter = painterResource(id = R.drawable.ic_v3_no_wifi),
                    contentDescription = null,
                    tint = Okio.getAppColors().textAndIcons.secondary
                )
                Spacer(modifier = Modifier.size(Okio.getAppDimens().value12dp))
                TextTitleS20(
                    titleText = LocalAppLocalizator.current.translateStringRes(R.string.no_internet_connection),
                    color = Okio.getAppColors().textAndIcons.secondary
                )
                Spacer(modifier = Modifier.size(Okio.getAppDimens().value12dp))
                TextBodyB1Size18(
                    text = LocalAppLocalizator.current.translateStringRes(R.string.try_again_manually_message),
                    color = Okio.getAppColors().textAndIcons.secondary
                )
                Spacer(modifier = Modifier.size(Okio.getAppDimens().value20dp))
                BaseMobileButton(
                    modifier = Modifier.width(maxWidth),
                    title = LocalAppLocalizator.current.translateStringRes(R.string.try_again),
                    drawableResource = R.drawable.stb_v3_icon_settings_retry,
                    onClick = { onTryAgainClick() },
                    background = nextStepButtonGradient
                )
            }
        } else {
            // The same height-then-padding order applies here: 48dp minus the 16dp top inset
            // leaves 32dp for the logo.
            Image(
                modifier = Modifier
                    .height(Okio.getAppDimens().value48dp)
                    .wrapContentWidth()
                    .padding(PaddingValues(start = Okio.getAppDimens().value16dp, top = Okio.getAppDimens().value16dp)),
                painter = rememberAsyncImagePainter(
                    ImageRequest.Builder(LocalContext.current).data(noInternetScreenLogoId).build()
                ),
                contentDescription = null,
                alignment = Alignment.TopStart,
                contentScale = ContentScale.Inside
            )
            // The column wraps its content, so the widest child sets its width, either the 249dp
            // button or a longer message line.
            Column(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    modifier = Modifier.height(Okio.getAppDimens().value32dp).wrapContentWidth(),
                    painter = painterResource(id = R.drawable.ic_v3_no_wifi),
                    contentDescription = null,
                    tint = Okio.getAppColors().textAndIcons.secondary
                )
                Spacer(modifier = Modifier.size(Okio.getAppDimens().value12dp))
                TextTitle1B18Bold(
                    titleText = LocalAppLocalizator.current.translateStringRes(R.string.no_internet_connection),
                    color = Okio.getAppColors().textAndIcons.secondary
                )
                Spacer(modifier = Modifier.size(Okio.getAppDimens().value12dp))
                TextBodyB1Size16(
                    text = LocalAppLocalizator.current.translateStringRes(R.string.try_again_manually_message),
                    color = Okio.getAppColors().textAndIcons.secondary
                )
                Spacer(modifier = Modifier.size(Okio.getAppDimens().value20dp))
                BaseMobileButton(
                    modifier = Modifier.width(Okio.getAppDimens().value249dp),
                    title = LocalAppLocalizator.current.translateStringRes(R.string.try_again),
                    drawableResource = R.drawable.stb_v3_icon_settings_retry,
                    onClick = { onTryAgainClick() },
                    background = nextStepButtonGradient
                )
            }
        }
    }
}
