/*
 * Draws a fixed-height header row. Its background alpha is read from a lambda and clamped to 0..1.
 * The row holds a tinted back arrow that calls backCb on a tap without ripple, a 16dp gap, and a
 * one-line title.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.common.noRippleClickable

/**
 * The header of a mobile sub-screen: a back arrow and the title on one line. Its background fades
 * in with the share isBgVisiblePercent answers, 0 (clear) to 1 (the dark surface).
 */
@Composable
fun MobileBaseHeaderPart(title: String, backCb: () -> Unit, isBgVisiblePercent: () -> Float) {
    // isBgVisiblePercent is called during composition, so the background uses whatever value the
    // lambda returns at that moment. Out-of-range values are clamped: 1.4 gives a fully opaque
    // surface, and -0.2 gives a clear one.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(appDimens.value56dp)
            .background(appColors.surface.dark.copy(alpha = isBgVisiblePercent().coerceIn(0f, 1f)))
            .padding(horizontal = appDimens.value16dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = rememberVectorPainter(Icons.AutoMirrored.Filled.ArrowBack),
            contentDescription = null,
            colorFilter = ColorFilter.tint(appColors.textAndIcons.primary),
            modifier = Modifier.size(appDimens.value24dp).noRippleClickable(backCb),
        )
        Spacer(Modifier.width(appDimens.value16dp))
        // A long title is cut to one line because the row's height is fixed.
        TextTitle1B18Bold(text = title, maxLines = 1)
    }
}
