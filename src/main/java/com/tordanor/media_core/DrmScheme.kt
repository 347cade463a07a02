package com.tordanor.media_core

/**
 * DRM systems the device can be set up to use; the player tries them in the order MARLIN,
 * WIDEVINE, PLAYREADY.
 */
enum class DrmScheme {
    WIDEVINE,
    PLAYREADY,
    MARLIN,
}
