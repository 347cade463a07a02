/*
 * Wraps a MobilePlayerChromeCastComponent call as a function of a Composer and an Int, replaying
 * the stored visibility state.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState

class MobilePlayerChromeCastContent(
    private val visibilityState: VisibilityState,
    private val `$changed`: Int,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int) {
        // The incoming Int is ignored; the stored flags get their lowest bit set before
        // updateChangedFlags.
        return MobilePlayerChromeCastComponent(visibilityState, p1, updateChangedFlags(`$changed` or 1))
    }
}
