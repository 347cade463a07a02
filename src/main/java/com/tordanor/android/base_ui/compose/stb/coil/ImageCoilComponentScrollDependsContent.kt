/*
 * Captures the arguments for ImageCoilComponentScrollDepends and supplies them as a single
 * composable content function.
 */
package com.tordanor.android.base_ui.compose.stb.coil

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale


/**
 * isScrollingActive is stored as a function rather than a Boolean, so the callee can read the
 * current value each time it calls it; ScrollingDisabled fits this slot and always yields false.
 */
class ImageCoilComponentScrollDependsContent(
    private val modifier: Modifier,
    private val logoUrl: LogoUrlDto,
    private val scaleType: ContentScale,
    private val colorFilter: ColorFilter,
    private val externalPlaceHolder: (@Composable () -> Unit)?,
    private val isNeedUseMaxSize: Boolean,
    private val modForSuccess: Modifier,
    private val isScrollingActive: () -> Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ImageCoilComponentScrollDepends(
            modifier, logoUrl, scaleType, colorFilter, externalPlaceHolder,
            isNeedUseMaxSize, modForSuccess, isScrollingActive
        )
    }
}
