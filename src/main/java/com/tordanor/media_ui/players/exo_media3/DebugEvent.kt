/*
 * Pairs a debug message text with an optional integer color.
 */
package com.tordanor.media_ui.players.exo_media3

data class DebugEvent(val message: String, val color: Int?)
