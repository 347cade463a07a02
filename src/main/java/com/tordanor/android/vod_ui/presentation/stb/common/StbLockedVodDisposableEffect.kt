/*
 * Builds a DisposableEffect body that makes the given entity the focus engine's selected item when
 * the state marks this card as current.
 */
package com.tordanor.android.vod_ui.presentation.stb.common

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine

fun stbLockedVodDisposableEffect(engine: StbFakeFocusEngine, entity: BaseNameEntity, isCurrentSelect: State<Boolean>): DisposableEffectScope.() -> DisposableEffectResult {
	return {
		// The value is read once each time the effect runs, not observed afterwards.
		if (isCurrentSelect.value) {
			engine.updateSelectedItem(entity)
		}
		// Leaving composition does not clear the selection.
		onDispose { }
	}
}
