/*
 * Sets the rows' offset and alpha animation targets from the expanded state: Rows gives -0.43 and
 * full opacity 1, and any other state gives 0.3 and 0.4.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies.compose.details

import androidx.compose.runtime.MutableFloatState

private suspend fun updateRowsTargets(
	state: StbVodDetailsExpandedState,
	targetFloat: MutableFloatState,
	targetAlpha: MutableFloatState,
) {
	targetFloat.floatValue = if (state == StbVodDetailsExpandedState.Rows) {
		-0.43f
	} else {
		0.3f
	}
	targetAlpha.floatValue = if (state == StbVodDetailsExpandedState.Rows) {
		1f
	} else {
		0.4f
	}
}
