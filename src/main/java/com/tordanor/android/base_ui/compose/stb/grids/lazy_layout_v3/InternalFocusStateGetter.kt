/*
 * Wraps the internal controller as a no-argument function that returns its linked item state flow,
 * asking the controller again on each call rather than keeping the flow.
 */
package com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3

import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.StbMainScreenVerticalComponentInternalController
import com.tordanor.android.base_ui.compose.stb.horizontal_row.InternalItemState
import kotlinx.coroutines.flow.StateFlow

internal class InternalFocusStateGetter(
    private val controller: StbMainScreenVerticalComponentInternalController,
) : Function0<StateFlow<InternalItemState>> {
    override fun invoke(): StateFlow<InternalItemState> {
        return controller.linkInternalState()
    }
}
