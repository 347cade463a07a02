/*
 * Draws an empty rounded, dark surface with the shared shimmer effect on it; the Box has no
 * content, so its size comes wholly from the caller's modifier.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.common.shimmer.shimmer

/**
 * The placeholder of a card still loading: a shimmering surface of the card's shape.
 */
@Composable
fun MobileShimmerCard(modifier: Modifier = Modifier) {
    // Order matters: clip comes first, so the background and whatever shimmer draws after it stay
    // inside the 8dp rounded corners.
    Box(modifier = modifier.clip(RoundedCornerShape(appDimens.value8dp)).background(appColors.surface.dark2).shimmer())
}
