/*
 * Groups four TextStyle values as one section of MobileTypography, with equality and hashing
 * defined over all four styles.
 */
package com.tordanor.android.base_ui.compose.mobile.components.typography

import androidx.compose.ui.text.TextStyle

class Reserve(
    r1b12Bold: TextStyle,
    r1b12Regular: TextStyle,
    r1b10Regular: TextStyle,
    r1b14Regular: TextStyle,
) {
    val r1b12Bold: TextStyle = r1b12Bold
    val r1b12Regular: TextStyle = r1b12Regular
    val r1b10Regular: TextStyle = r1b10Regular
    val r1b14Regular: TextStyle = r1b14Regular

    /**
     * An order-dependent, 31-based combination of the same four styles that equals compares, so
     * equal Reserve values produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = r1b12Bold.hashCode()
        result = 31 * result + r1b12Regular.hashCode()
        result = 31 * result + r1b10Regular.hashCode()
        result = 31 * result + r1b14Regular.hashCode()
        return result
    }

    /**
     * TextStyle compares by value, so two Reserve objects built separately from the same
     * dimensions and density are equal. A difference in any one style makes them unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Reserve) return false

        if (r1b12Bold != other.r1b12Bold) return false
        if (r1b12Regular != other.r1b12Regular) return false
        if (r1b10Regular != other.r1b10Regular) return false
        if (r1b14Regular != other.r1b14Regular) return false

        return true
    }

    override fun toString(): String {
        return "Reserve(r1b12Bold=$r1b12Bold, r1b12Regular=$r1b12Regular, r1b10Regular=$r1b10Regular, r1b14Regular=$r1b14Regular)"
    }
}
