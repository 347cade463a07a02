/*
 * Turns a call to ImageCoilComponentWithCustomCrossFadeNew into an object of type `@Composable ()
 * -> Unit`, keeping its seven arguments as private fields.
 */
package com.tordanor.android.base_ui.compose.stb.coil

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale


/**
 * errorDrawableId is a plain Int handed through unchanged; this class never checks it.
 */
class ImageCoilComponentWithCustomCrossFadeNewContent(
    private val modifier: Modifier,
    private val logoUrl: LogoUrlDto,
    private val scaleType: ContentScale,
    private val colorFilter: ColorFilter,
    private val isNeedUseMaxSize: Boolean,
    private val isNeedOverlay: Boolean,
    private val errorDrawableId: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ImageCoilComponentWithCustomCrossFadeNew(
            modifier, logoUrl, scaleType, colorFilter, isNeedUseMaxSize, isNeedOverlay, errorDrawableId
        )
    }
}
