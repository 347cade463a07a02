package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import co.appmastery.karostream.R
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.content_set.PurchaseType
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens

/**
 * The mobile button: a gradient tile (the accent by default, a flat veil while disabled) with an
 * optional icon and a label, drawn by BaseMobileButtonContent. With useMaxWidth it fills the width
 * the modifier gives; otherwise it keeps the width it measured. It is 48dp high unless the
 * modifier sets a height (the content fills the height).
 */
@Composable
fun BaseMobileButton(
    modifier: Modifier = Modifier,
    iconRes: Int? = null,
    iconSize: Size? = null,
    text: String = "",
    onClick: () -> Unit,
    background: Brush? = null,
    disabledBackground: Brush? = null,
    contentColor: Color? = null,
    paddingValues: PaddingValues = PaddingValues(horizontal = appDimens.value16dp),
    horizontalPadding: Dp? = null,
    isEnabled: Boolean = true,
    useMaxWidth: Boolean = true,
    contentAlignment: Alignment = Alignment.Center,
    shape: RoundedCornerShape = RoundedCornerShape(appDimens.value8dp),
) {
    val context = LocalContext.current
    val buttonsSize = remember { mutableStateOf<IntSize?>(null) }
    val enabled = rememberUpdatedState(isEnabled)
    val content = BaseMobileButtonContent(
        context, iconRes, iconSize, text, background, disabledBackground, contentColor, paddingValues,
        horizontalPadding, useMaxWidth, contentAlignment, shape, buttonsSize, enabled,
    )
    Row(
        modifier = modifier
            .height(appDimens.value48dp)
            .onSizeChanged { if (buttonsSize.value == null) buttonsSize.value = it }
            .clip(shape)
            .clickable(enabled = isEnabled, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        content(this)
    }
}

/**
 * The loading spinner over the whole screen, on the dark background unless transparent.
 */
@Composable
fun MobileCircularProgress(isTransparent: Boolean = false) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(if (isTransparent) Color.Transparent else appColors.background.constantDark),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(color = appColors.accent.primary.startColor)
    }
}

/**
 * How far an episode or film has been watched: the position against its length "HH:MM:SS", with
 * the season and episode label above the bar when given.
 */
@Composable
fun MobileCardProgressIndicator(
    length: String,
    position: Long?,
    modifier: Modifier = Modifier,
    episodeAndSeason: String? = null,
) {
    val total = remember(length) { DateFormatUtils.getMillisFromVideoTimeString(length) }
    Column(modifier = modifier) {
        if (!episodeAndSeason.isNullOrEmpty()) {
            TextReserveR1B12Regular(text = episodeAndSeason, color = appColors.textAndIcons.secondary)
            Spacer(Modifier.height(appDimens.value4dp))
        }
        if (total > 0L && (position ?: 0L) > 0L) {
            LinearProgressIndicator(
                progress = { ((position ?: 0L).toFloat() / total).coerceIn(0f, 1f) },
                modifier = Modifier.fillMaxWidth().height(appDimens.value4dp).clip(RoundedCornerShape(appDimens.value2dp)),
                color = appColors.accent.primary.startColor,
                trackColor = appColors.surface.opacityLight20,
            )
        }
    }
}

/**
 * The badge of paid content on a mobile card: green when bought, yellow when rented, a lock when
 * it is still to be paid for. Free content shows none.
 */
@Composable
fun MobilePaymentState(modifier: Modifier = Modifier, purchaseInfo: PurchaseInfo?, isFree: Boolean) {
    if (isFree) return
    val color = when (purchaseInfo?.contentPurchaseType) {
        PurchaseType.BOUGHT -> appColors.additional.green
        PurchaseType.RENTED -> appColors.additional.yellow
        null -> appColors.surface.opacityDark60
    }
    Box(
        modifier = modifier
            .padding(start = appDimens.value8dp)
            .size(appDimens.value24dp)
            .clip(RoundedCornerShape(appDimens.value4dp))
            .background(color),
        contentAlignment = Alignment.Center,
    ) {
        if (purchaseInfo == null) {
            Image(
                painter = painterResource(R.drawable.ic_redesign_lock_new),
                contentDescription = null,
                modifier = Modifier.size(appDimens.value15dp),
            )
        }
    }
}

/**
 * Covers a card whose content is not available in the viewer's region: the geo-block sign over a
 * dark veil.
 */
@Composable
fun MobileGeoBlockComponent() {
    Box(
        modifier = Modifier.fillMaxSize().background(appColors.surface.opacityDark80),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_stb_redesign_geoblock),
            contentDescription = null,
            modifier = Modifier.size(appDimens.value32dp),
        )
    }
}
