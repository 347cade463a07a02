/*
 * Exposes a card's focus as Compose state by collecting focus interactions from its interaction
 * source in the given scope.
 */
package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CardStateProvider(scope: CoroutineScope?, source: MutableInteractionSource?) {
    val _isFocused: MutableState<Boolean> = mutableStateOf(false)
    val isFocused: MutableState<Boolean> = _isFocused

    init {
        // If scope or source is null, nothing is collected and isFocused stays false. Interactions
        // other than Focus and Unfocus leave the value unchanged, and collection lasts as long as
        // the scope.
        scope?.launch {
            // Track focus changes coming from the card's interaction source
            source?.interactions?.collect { interaction ->
                when (interaction) {
                    is FocusInteraction.Focus -> _isFocused.value = true
                    is FocusInteraction.Unfocus -> _isFocused.value = false
                }
            }
        }
    }
}
