/*
 * Suspends while collecting the item's interactions and mirrors focus into isFocused. A Focus sets
 * it true, an Unfocus sets it false, and other interactions are ignored. The state is written only
 * when it changes.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.flow.collectLatest

suspend fun StbInteractionFocusCollector(
	sourceItem: MutableInteractionSource,
	isFocused: MutableState<Boolean>,
) {
	sourceItem.interactions.collectLatest { interaction ->
		when (interaction) {
			is FocusInteraction.Focus -> {
				if (!isFocused.value) {
					isFocused.value = true
				}
			}

			is FocusInteraction.Unfocus -> {
				if (isFocused.value) {
					isFocused.value = false
				}
			}
		}
	}
}
