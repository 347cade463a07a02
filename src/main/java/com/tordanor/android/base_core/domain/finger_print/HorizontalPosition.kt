/*
 * Enum of three horizontal alignments, with ordinals zero to two in declaration order.
 */
package com.tordanor.android.base_core.domain.finger_print

enum class HorizontalPosition {
    LEFT,
    CENTER,
    RIGHT;
}
