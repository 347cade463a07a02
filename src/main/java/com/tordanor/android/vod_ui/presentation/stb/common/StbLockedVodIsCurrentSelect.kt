/*
 * Gives a derived state that is true while the engine's selected value equals this card's index,
 * and recomputes when the state it reads changes.
 */
package com.tordanor.android.vod_ui.presentation.stb.common

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf

import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine

fun stbLockedVodIsCurrentSelect(engine: StbFakeFocusEngine, index: Int): State<Boolean> {
	return derivedStateOf {
		engine.selectedItem.value == index
	}
}
