/*
 * Packages six arguments into a composable function object that calls
 * ImageCoilComponentNoOptimizingNew when invoked.
 */
package com.tordanor.android.base_ui.compose.stb.coil

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale


class ImageCoilComponentNoOptimizingNewContent(
    private val modifier: Modifier,
    private val logoUrl: LogoUrlDto,
    private val scaleType: ContentScale,
    private val colorFilter: ColorFilter,
    private val externalPlaceHolder: (@Composable () -> Unit)?,
    private val isNeedUseMaxSize: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Arguments go by position in the callee's order (modifier, colorFilter, scaleType,
        // logoUrl, ...), not the field order, so both must change together.
        ImageCoilComponentNoOptimizingNew(modifier, colorFilter, scaleType, logoUrl, externalPlaceHolder, isNeedUseMaxSize)
    }
}
