/*
 * Sets the column count to the number of whole cards that fit, e.g. 1080 / 300f = 3.6 truncates to
 * 3.
 */
package com.tordanor.android.base_ui.compose.mobile.components.vertical_grids

import androidx.compose.runtime.MutableIntState

internal fun updateColumns(
	screenWidth: Int,
	cardWidth: Float,
	columns: MutableIntState,
) {
	columns.intValue = (screenWidth / cardWidth).toInt()
}
