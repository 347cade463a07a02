/*
 * Replays a PlayerLifecycle call with the stored event callback as a Composer-and-Int function,
 * ignoring the Int argument.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

@Suppress("unused")
internal class MobilePlayerLifecycleContent(
    private val onEvent: (LifecycleOwner, Lifecycle.Event) -> Unit,
    private val `$changed`: Int,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int) {
        // The stored flags get their lowest bit set before updateChangedFlags.
        return PlayerLifecycle(
            onEvent,
            p1,
            updateChangedFlags(`$changed` or 1),
        )
    }
}
