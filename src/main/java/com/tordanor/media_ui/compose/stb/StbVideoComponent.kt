package com.tordanor.media_ui.compose.stb

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.media_ui.compose.ComposeTordanorVideo

/**
 * The STB player's video, full size unless a modifier is given; the error or restriction of the
 * item is drawn over it.
 */
@Composable
fun VideoComponent(playerStateHandler: StbPlayerStateHandler, modifier: Modifier?) {
    ComposeTordanorVideo(modifier ?: Modifier.fillMaxSize(), playerStateHandler, false)
    PlayerErrorComponent(playerStateHandler, modifier ?: Modifier.fillMaxSize())
}
