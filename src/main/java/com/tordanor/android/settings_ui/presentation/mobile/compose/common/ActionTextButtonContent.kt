/*
 * Two composables for an action button: a label in the primary text and icon color, and a
 * full-size card that stacks a background image, a dimming layer and a centered play icon. The
 * card relies on Box drawing its children in declaration order, so the image is at the bottom and
 * the icon on top.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.res.painterResource

import co.appmastery.karostream.R

import com.tordanor.android.vod_ui.presentation.stb.movies.compose.details.StbVodBgImageTrailer

/**
 * Declared on RowScope, so it can only be called from inside a Row-based content lambda.
 */
@Composable
fun RowScope.ActionTextButtonLabel(caption: String) {
    TextLabel1B16Bold(
        text = caption,
        color = LocalAppColors.current.textAndIcons.primary
    )
}

@Composable
fun ColumnScope.ActionTextButtonCard(caption: String) {
    Box(
        modifier = Modifier
            .fillMaxSize(1f),
        contentAlignment = Alignment.TopStart
    ) {
        // The caption string is passed as the image URL, and clipToBounds stops the image from
        // drawing past the card's edges.
        StbVodBgImageTrailer(
            modifier = Modifier
                .fillMaxSize(1f)
                .clipToBounds(),
            imageUrl = caption
        )

        // Full-size layer in the surface opacityDark60 color, drawn above the image and below the
        // icon.
        Box(
            modifier = Modifier
                .background(LocalAppColors.current.surface.opacityDark60)
                .align(Alignment.Center)
                .fillMaxSize(1.0f)
        )

        // With a null contentDescription, accessibility services announce nothing for this icon.
        Icon(
            painter = painterResource(R.drawable.stb_redesign_play_ic),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.Center)
                .height(LocalAppDimens.current.value32dp)
                .width(LocalAppDimens.current.value28dp),
            tint = LocalAppColors.current.textAndIcons.primary
        )
    }
}
