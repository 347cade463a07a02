package com.tordanor.media_ui.cast

/**
 * A device playback can be cast to; title is the name shown in the device list.
 */
open class Device(val id: String, val title: String)
