/*
 * A single shared no-op callback that the card path uses for clicks.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

object FakeRowEmptyLambda : () -> Unit {

    override fun invoke() = Unit
}
