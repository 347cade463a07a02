package com.tordanor.android.base_core.domain.finger_print

/**
 * Type of an on-screen message: static, scrolling, or randomly placed.
 */
enum class AppearanceType {
    /**
     * Appearance.type is nullable, so a message may carry none of these.
     */
    STATIC, SCROLL, RANDOM
}
