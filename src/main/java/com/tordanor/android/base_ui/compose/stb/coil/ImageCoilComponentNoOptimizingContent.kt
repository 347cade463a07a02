/*
 * Holds the nine arguments for ImageCoilComponentNoOptimizing as fields and replays them as one
 * call whenever the object is invoked as a composable function.
 */
package com.tordanor.android.base_ui.compose.stb.coil

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.layout.ContentScale


/**
 * externalPlaceHolder may be null; it is forwarded unchanged, so the called composable decides
 * what null means.
 */
class ImageCoilComponentNoOptimizingContent(
    private val modifier: Modifier,
    private val logoUrl: LogoUrlDto,
    private val scaleType: ContentScale,
    private val colorFilter: ColorFilter,
    private val externalPlaceHolder: (@Composable () -> Unit)?,
    private val isNeedUseMaxSize: Boolean,
    private val isCrossFadeEnable: Boolean,
    private val modForSuccess: Modifier,
    private val filterQuality: FilterQuality,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ImageCoilComponentNoOptimizing(
            modifier, logoUrl, scaleType, colorFilter, externalPlaceHolder,
            isNeedUseMaxSize, isCrossFadeEnable, modForSuccess, filterQuality
        )
    }
}
