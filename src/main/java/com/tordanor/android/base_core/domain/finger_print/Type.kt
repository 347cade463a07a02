/*
 * Enum with two constants, SHOW_WATERMARK and HIDE_WATERMARK, carrying no data.
 */
package com.tordanor.android.base_core.domain.finger_print

enum class Type {
    SHOW_WATERMARK,
    HIDE_WATERMARK,
}
