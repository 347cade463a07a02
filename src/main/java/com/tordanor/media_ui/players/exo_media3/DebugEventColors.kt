package com.tordanor.media_ui.players.exo_media3

import android.graphics.Color

/** Colours of the player's debug log lines. */
val SUCCESS_INFO_COLOR: Int = Color.GREEN
val WARNING_INFO_COLOR: Int = Color.YELLOW
val ERROR_COLOR: Int = Color.RED
