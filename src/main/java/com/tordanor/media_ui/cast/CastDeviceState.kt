package com.tordanor.media_ui.cast

/**
 * Progress of handing playback to a cast device, as the cast dialog and the player show it.
 */
enum class CastDeviceState {
    SEARCHING_DEVICE,
    READY_TO_CONNECT,
    CONNECTING,
    CONNECTED,
    DISCONNECTED,
}
