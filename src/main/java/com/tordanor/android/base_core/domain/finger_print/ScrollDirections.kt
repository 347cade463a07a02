/*
 * Enum with exactly two scroll direction constants, RTL and LTR, carrying no data.
 */
package com.tordanor.android.base_core.domain.finger_print

enum class ScrollDirections {
    RTL,
    LTR,
}
