/*
 * Three vertical placements, TOP, CENTER and BOTTOM, used by Position's optional vertical field.
 */
package com.tordanor.android.base_core.domain.finger_print

enum class VerticalPosition {
    TOP,
    CENTER,
    BOTTOM,
}
