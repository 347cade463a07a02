package com.tordanor.android.base_ui.compose.stb

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import co.appmastery.karostream.R
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.content_set.PurchaseType
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.dpadFocusable

/**
 * The STB text button: the accent gradient while focused, a light veil otherwise, and dimmed text
 * while disabled (a disabled button still takes focus but ignores clicks). With request it takes
 * the focus when it first appears.
 */
@Composable
fun StbCommonButton(
    @StringRes text: Int,
    width: Dp,
    focusRequester: FocusRequester,
    onClick: () -> Unit,
    enabled: Boolean = true,
    request: Boolean = false,
) {
    val isFocused = remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(appDimens.value12dp)
    val background = if (isFocused.value && enabled) {
        Modifier.background(appColors.accent.primary.defaultValue, shape)
    } else {
        Modifier.background(appColors.surface.opacityLight10, shape)
    }
    Box(
        modifier = Modifier
            .width(width)
            .height(appDimens.value72dp)
            .dpadFocusable(
                onClick = { if (enabled) onClick() },
                onFocusChanged = { isFocused.value = it },
                focusRequester = focusRequester,
                isDefault = request,
            )
            .then(background),
        contentAlignment = Alignment.Center,
    ) {
        StbTextBody1Bold(
            text = LocalAppLocalizator.current.translateStringRes(text),
            color = if (enabled) appColors.textAndIcons.primary else appColors.textAndIcons.tertiary,
            maxLines = 1,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * The badge of paid content on a card: green when bought, yellow when rented, a lock when it is
 * still to be paid for. Free content shows none.
 */
@Composable
fun StbPaymentState(modifier: Modifier = Modifier, purchaseInfo: PurchaseInfo?, isFree: Boolean) {
    if (isFree) return
    val color = when (purchaseInfo?.contentPurchaseType) {
        PurchaseType.BOUGHT -> appColors.additional.green
        PurchaseType.RENTED -> appColors.additional.yellow
        null -> appColors.surface.opacityDark60
    }
    Box(
        modifier = modifier
            .padding(appDimens.value12dp)
            .size(appDimens.value32dp)
            .clip(RoundedCornerShape(appDimens.value6dp))
            .background(color),
        contentAlignment = Alignment.Center,
    ) {
        if (purchaseInfo == null) {
            Image(
                painter = painterResource(R.drawable.ic_redesign_lock_new),
                contentDescription = null,
                modifier = Modifier.size(appDimens.value20dp),
            )
        }
    }
}

/**
 * How far the content has been watched: the position against its length "HH:MM:SS". Nothing shows
 * before the first second or for an unknown length.
 */
@Composable
fun StbCardProgressIndicatorNew(modifier: Modifier = Modifier, progressPxLocal: Long?, ttl: String?) {
    val total = remember(ttl) { DateFormatUtils.getMillisFromVideoTimeString(ttl ?: "") }
    val position = progressPxLocal ?: 0L
    if (total <= 0L || position <= 0L) return
    LinearProgressIndicator(
        progress = { (position.toFloat() / total).coerceIn(0f, 1f) },
        modifier = modifier.fillMaxWidth().height(appDimens.value4dp).clip(RoundedCornerShape(appDimens.value2dp)),
        color = appColors.accent.primary.startColor,
        trackColor = appColors.surface.opacityLight20,
    )
}

/**
 * A dot and the word LIVE, in the caption or the body size.
 */
@Composable
fun StbLiveIndicator(modifier: Modifier = Modifier, circleColor: Color, textColor: Color, isCaptionStyle: Boolean) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(appDimens.value8dp).background(circleColor, CircleShape))
        Spacer(Modifier.width(appDimens.value6dp))
        val text = LocalAppLocalizator.current.translateStringRes(R.string.live)
        if (isCaptionStyle) StbTextCaption1Bold(text = text, color = textColor) else StbTextBody1Bold(text = text, color = textColor)
    }
}

/**
 * The STB screen background, the palette's dark gradient.
 */
@Composable
fun Modifier.provideDefaultBg(): Modifier = background(appColors.background.dark.defaultValue)
