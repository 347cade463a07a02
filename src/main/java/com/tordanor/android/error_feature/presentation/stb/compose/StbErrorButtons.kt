/*
 * Compose pieces for STB error screens: a D-pad focusable button, a conversion of a QR BitMatrix
 * to a bitmap, and two helpers for a redirect countdown. The countdown helpers share the caller's
 * MutableIntState counter, and both leave it at 0 when they end. The dispose helper also pauses
 * the caller's AppCountDownTimer.
 */
package com.tordanor.android.error_feature.presentation.stb.compose

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import com.google.zxing.common.BitMatrix
import com.tordanor.android.base_ui.compose.mobile.components.AppCountDownTimer
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.dpadFocusable

/**
 * An error screen's button: its text after an optional icon, lit while focused or selected; with
 * request it takes the focus when it appears.
 */
@Composable
fun StbButton(
    request: Boolean,
    text: Int,
    icon: Int? = null,
    iconPadding: Dp,
    isSelected: Boolean,
    width: Dp,
    onClick: () -> Unit,
    focusRequester: FocusRequester,
) {
    // Focus is tracked locally from dpadFocusable's callback and is remembered, so it survives
    // recomposition.
    val isFocused = remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(appDimens.value12dp)
    // A selected button stays lit even without the focus.
    val background = if (isFocused.value || isSelected) Modifier.background(appColors.accent.primary.defaultValue, shape)
    else Modifier.background(appColors.surface.opacityLight10, shape)
    // isDefault gets request, which decides whether this button takes the focus when it appears.
    Row(
        modifier = Modifier
            .width(width)
            .height(appDimens.value72dp)
            .dpadFocusable(onClick = onClick, onFocusChanged = { isFocused.value = it }, focusRequester = focusRequester, isDefault = request)
            .then(background),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Without an icon the text is centred on its own.
        icon?.let {
            Image(
                painter = painterResource(it),
                contentDescription = null,
                colorFilter = ColorFilter.tint(appColors.textAndIcons.primary),
                modifier = Modifier.padding(end = iconPadding).size(appDimens.value32dp),
            )
        }
        // text is a string resource id and is translated through the app's localizator.
        StbTextBody1Bold(text = LocalAppLocalizator.current.translateStringRes(text), maxLines = 1)
    }
}

/**
 * The QR code's bitmap: a black pixel for each set module, white otherwise.
 */
fun BitMatrix.toBitmap(): Bitmap {
    // One pixel per module, with no alpha (RGB_565); a 25×25 matrix gives a 25×25 bitmap, so any
    // enlargement happens where it is drawn.
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
    for (x in 0 until width) {
        for (y in 0 until height) {
            // setPixel is called once per module, width × height calls in all.
            bitmap.setPixel(x, y, if (get(x, y)) Color.BLACK else Color.WHITE)
        }
    }
    return bitmap
}

/**
 * The redirect countdown's end: the counter goes back to 0, so a later restart changes the effect's
 * key again.
 */
fun stbRedirectTimerFinished(remainingCount: MutableIntState): () -> Unit = { remainingCount.intValue = 0 }

/**
 * Leaving the redirect screen holds the countdown and resets its counter.
 */
fun DisposableEffectScope.stbRedirectToPortalDispose(
    anyObserver: MutableState<AppCountDownTimer>,
    remainingCount: MutableIntState,
): DisposableEffectResult = onDispose {
    // The countdown is paused before the counter is cleared.
    anyObserver.value.onPause()
    remainingCount.intValue = 0
}
