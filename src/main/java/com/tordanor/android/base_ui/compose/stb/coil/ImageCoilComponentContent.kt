/*
 * Wraps ImageCoilComponent's arguments in an object that is itself a composable content function,
 * so the call can be handed to any slot that takes `@Composable () -> Unit`.
 */
package com.tordanor.android.base_ui.compose.stb.coil

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.layout.ContentScale


class ImageCoilComponentContent(
    private val modifier: Modifier,
    private val logoUrl: LogoUrlDto,
    private val scaleType: ContentScale,
    private val colorFilter: ColorFilter,
    private val crossFade: Boolean,
    private val filterQuality: FilterQuality,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Passes the stored values in the constructor's order.
        ImageCoilComponent(modifier, logoUrl, scaleType, colorFilter, crossFade, filterQuality)
    }
}
