/*
 * Holds fixed animation and callback values for the extended selection content. They live in a
 * companion object, so every caller uses the same instances and none are rebuilt on recomposition.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.extended_selection

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith

import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.StbTvShowsExtendedState

internal class StbTvShowPlayerExtendedSelectionCallbacks {
    companion object {
        /**
         * The new state fades in over 150 ms while the old one fades out over 100 ms with
         * LinearOutSlowInEasing. Both start together, so the outgoing content is gone 50 ms before
         * the incoming content is fully visible.
         */
        val transitionSpec: (AnimatedContentTransitionScope<StbTvShowsExtendedState>.() -> ContentTransform) = {
            fadeIn(animationSpec = tween(150)) togetherWith
                    fadeOut(animationSpec = tween(100, easing = LinearOutSlowInEasing))
        }

        // Tab updates are ignored while the seasons list is shown
        val seasonsNoOp: (StbTvShowsExtendedState) -> Unit = {}

        // Tab updates are ignored while the episodes list is shown
        val episodesNoOp: (StbTvShowsExtendedState) -> Unit = {}
    }
}
