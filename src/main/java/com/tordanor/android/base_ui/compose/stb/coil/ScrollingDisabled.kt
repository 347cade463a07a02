/*
 * Stateless `() -> Boolean` whose invoke always returns false.
 */
package com.tordanor.android.base_ui.compose.stb.coil

object ScrollingDisabled : () -> Boolean {
    override fun invoke(): Boolean {
        return false
    }
}
