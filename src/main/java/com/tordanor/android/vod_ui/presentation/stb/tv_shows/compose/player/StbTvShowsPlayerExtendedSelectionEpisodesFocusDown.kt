/*
 * Stops focus from moving down: when invoked on a FocusProperties, it sets down to
 * FocusRequester.Cancel, so a downward move from that element is cancelled.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal object StbTvShowsPlayerExtendedSelectionEpisodesFocusDown : (FocusProperties) -> Unit {
    override fun invoke(focusProperties: FocusProperties) {
        focusProperties.down = FocusRequester.Cancel
    }
}
