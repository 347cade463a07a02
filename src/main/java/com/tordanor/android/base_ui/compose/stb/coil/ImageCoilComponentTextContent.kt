/*
 * Stores plain string, boolean and int values and, when invoked as a composable, passes them to
 * StbVodDetailsExpandedDescriptionTextContent.
 */
package com.tordanor.android.base_ui.compose.stb.coil

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.tordanor.android.vod_ui.presentation.stb.movies.compose.details.StbVodDetailsExpandedDescriptionTextContent

class ImageCoilComponentTextContent(
    private val logoUrl: String,
    private val scaleType: String,
    private val colorFilter: String,
    private val crossFade: Boolean,
    private val modifier: Modifier,
    private val filterQuality: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The order here must match that callee: url, scale type, colour filter, cross-fade flag,
        // modifier, filter quality.
        StbVodDetailsExpandedDescriptionTextContent(logoUrl, scaleType, colorFilter, crossFade, modifier, filterQuality)
    }
}
