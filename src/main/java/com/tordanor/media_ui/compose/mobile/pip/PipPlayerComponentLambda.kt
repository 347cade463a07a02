/*
 * Supplies default picture-in-picture content that accepts the extended state and handler and
 * draws nothing.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.runtime.Composable
import com.tordanor.media_ui.compose.PlayerExtendedState

internal val PipPlayerComponentLambda: @Composable (
        playerExtendedState: PlayerExtendedState,
        playerWindowState: PipPlayerHandler
) -> Unit = { _, _ -> }
