/*
 * Reports a child's vertical scrolling through a shared flow while taking no scroll or fling for
 * itself. All four callbacks return zero, so the parent and child keep the full deltas.
 */
package com.tordanor.media_ui.compose.mobile.extended_components.info

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.flow.MutableSharedFlow

internal class MobilePlayerFullDescriptionNestedConnection(private val scrolled: MutableSharedFlow<Unit>) : NestedScrollConnection {

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity = Velocity.Zero

    @Suppress("KotlinConstantConditions")
    override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource
    ): Offset {
        // Emits only when the child actually moved vertically. tryEmit does not suspend, so the
        // signal can be lost if the flow has no buffer room.
        if (consumed.y != 0f) scrolled.tryEmit(Unit)
        return Offset.Zero
    }

    override suspend fun onPreFling(available: Velocity): Velocity = Velocity.Zero

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset = Offset.Zero
}
