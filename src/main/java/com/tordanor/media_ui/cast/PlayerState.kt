package com.tordanor.media_ui.cast

/**
 * Playback on the cast device, as the cast dialog shows it: the times are dimmed and a spinner
 * shown until it is READY.
 */
enum class PlayerState {
    IDLE,
    BUFFERING,
    READY,
}
