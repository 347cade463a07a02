/*
 * Holds shared no-op composable lambdas shaped like the player's extra-button, state-handler and
 * focus-requester slots; each ignores its arguments and draws nothing.
 */
package com.tordanor.android.vod_ui.presentation.stb.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerAdditionalButtonsParams

// Empty composable slots used as defaults by the trailer player
internal val additionalButtonsLambda: @Composable (StbPlayerAdditionalButtonsParams) -> Unit = { _ -> }

/**
 * Both arguments are dropped, so no focus request is ever made through this slot.
 */
internal val handlerAndRequesterLambda: @Composable (StbPlayerStateHandler, FocusRequester) -> Unit = { _, _ -> }

internal val handlerLambda: @Composable (StbPlayerStateHandler) -> Unit = { }
