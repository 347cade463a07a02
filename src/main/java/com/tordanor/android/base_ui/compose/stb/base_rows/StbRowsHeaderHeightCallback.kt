/*
 * Adapts a layout callback so that each time the header is laid out, its measured pixel height,
 * for example 120, goes to the position listener.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows

import androidx.compose.ui.layout.LayoutCoordinates
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbListScreenHeaderPositionListener

public class StbRowsHeaderHeightCallback(
    private val positionListener: StbListScreenHeaderPositionListener,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        positionListener.updateHeight(coordinates.size.height)
    }
}
