/*
 * Stores the arguments for ImageGlideComponentNoOptimizing and calls it each time the object is
 * invoked as composable content.
 */
package com.tordanor.android.base_ui.compose.stb.coil

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale


class ImageGlideComponentNoOptimizingContent(
    private val modifier: Modifier,
    private val logoUrl: LogoUrlDto,
    private val scaleType: ContentScale,
    private val colorFilter: ColorFilter,
    private val isNeedUseMaxSize: Boolean,
    private val externalPlaceHolder: (@Composable () -> Unit)?,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Passed by position: colorFilter and scaleType come before logoUrl, and isNeedUseMaxSize
        // comes last, unlike the field order.
        ImageGlideComponentNoOptimizing(
            modifier, colorFilter, scaleType, logoUrl,
            externalPlaceHolder, isNeedUseMaxSize
        )
    }
}
