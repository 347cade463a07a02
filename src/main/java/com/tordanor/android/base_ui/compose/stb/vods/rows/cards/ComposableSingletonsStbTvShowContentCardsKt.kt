/*
 * Supplies a cached composable lambda used as the image placeholder for TV show content cards. It
 * fills all available space with the app's dark surface color, using a rectangular shape. On top
 * of that it centers an 80dp placeholder drawable, loaded through ImageCoilComponent. The drawable
 * is tinted with the secondary text-and-icon color using BlendMode.SrcIn, so only the icon's
 * opaque pixels take that color. Being a JvmField on an internal object, the same lambda instance
 * is shared by every caller.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.RectangleShape

import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto


import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens

internal object ComposableSingletonsStbTvShowContentCardsKt {
    // Placeholder shown while a TV show card has no image: a dark surface with a centered tinted icon.
    @JvmField
    val imagePlaceholder : @Composable () -> Unit =  { ->
        Box(modifier = Modifier.fillMaxSize(fraction = 1f).background(color = getAppColors().surface.dark, shape = RectangleShape), contentAlignment = Alignment.TopStart, propagateMinConstraints = false) { ->
            ImageCoilComponent(modifier = Modifier.size(getAppDimens().value80dp).align(Alignment.Center), data = LogoUrlDto(co.appmastery.karostream.R.drawable.stb_redesign_vod_placeholder_ic), colorFilter = BlendModeColorFilter(getAppColors().textAndIcons.secondary, BlendMode.SrcIn))
        }

    }

}
