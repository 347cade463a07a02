/*
 * Composable callable object that captures the live indicator's modifier, colours and caption flag
 * at construction and passes them unchanged to StbLiveIndicator each time it is invoked.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class StbLiveIndicatorLambda(
    private val modifier: Modifier,
    private val circleColor: Color,
    private val textColor: Color,
    private val isCaptionStyle: Boolean,
) {
    @Composable
    operator fun invoke() {
        StbLiveIndicator(
            modifier = modifier,
            circleColor = circleColor,
            textColor = textColor,
            isCaptionStyle = isCaptionStyle,
        )
    }
}
