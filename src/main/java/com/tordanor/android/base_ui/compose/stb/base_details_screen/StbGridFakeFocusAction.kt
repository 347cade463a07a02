package com.tordanor.android.base_ui.compose.stb.base_details_screen

import kotlin.Unit
import kotlin.jvm.functions.Function0

class StbGridFakeFocusAction(
    private val fakeFocusState: StbFakeFocusEngine,
    private val variant: Int,
) : Function0<Any?> {
    /**
     * Variant 0 always returns Unit. Every other variant returns the lock flag, so callers must
     * cast the result.
     */
    override fun invoke(): Any? {
        return when (variant) {
            // Click on the fake-focused item, handled on the engine's scope
            0 -> {
                fakeFocusState.onClick()
                Unit
            }
            // Whether the fake-focused item is locked
            else -> fakeFocusState.isItemLocked
        }
    }
}
