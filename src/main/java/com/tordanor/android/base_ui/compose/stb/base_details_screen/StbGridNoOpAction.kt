/*
 * Does nothing when invoked; one shared instance serves as an empty callback.
 */
package com.tordanor.android.base_ui.compose.stb.base_details_screen

import kotlin.Unit
import kotlin.jvm.functions.Function0

object StbGridNoOpAction : Function0<Unit> {
    override fun invoke() {
        // no-op
    }
}
