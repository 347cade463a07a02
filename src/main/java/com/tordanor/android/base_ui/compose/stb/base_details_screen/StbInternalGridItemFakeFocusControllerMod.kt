/*
 * Draws fake focus on a grid item from a shared StbFakeFocusEngine instead of real focus. The item
 * watches the engine's screen state and marks itself focused when both its grid index and its id
 * match. While focused, it forwards the engine's click events to onClick. Its background swaps
 * between the focused and default modifiers.
 */
package com.tordanor.android.base_ui.compose.stb.base_details_screen

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadColors
import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.flow.collectLatest

fun Modifier.stbInternalGridItemFakeFocusController(
    fakeFocusEngine: StbFakeFocusEngine,
    onClick: () -> Unit,
    parentIndex: Int,
    id: Int,
    fakeFocusIds: PersistentList<Int>,
    colors: StbDpadColors,
): Modifier = composed {
    val isItemFocused = remember { mutableStateOf(false) }
    val isFocusable = remember {
        derivedStateOf {
            isItemFocused.value
        }
    }

    // Only the focused item reacts to click events from the engine
    LaunchedEffect(isFocusable.value) {
        if (isFocusable.value) {
            // The effect is keyed on the focus flag, so losing focus cancels this collection and
            // clicks stop reaching onClick.
            fakeFocusEngine.clickEvents.collectLatest {
                onClick.invoke()
            }
        }
    }

    LaunchedEffect(Unit) {
        fakeFocusEngine.fakeFocusDetailsScreenState.collectLatest {
            // With parentIndex 1 and id 5, the item counts as focused only when grid 1 is selected
            // and currentFocusItem is 5.
            val isFocused =
                it.currentSelectedGridIndex == parentIndex && it.currentFocusItem != null && it.currentFocusItem == id
            // Register this grid's focus items when it gets selected without any
            if (it.currentSelectedGridIndex == parentIndex && it.focusItems == null) {
                // The focus flag is left unchanged in this branch.
                fakeFocusEngine.updateFocusItems(fakeFocusIds)
            } else {
                isItemFocused.value = isFocused
            }
        }
    }

    // The chosen background is appended after any modifiers already on the chain.
    then(
        if (isFocusable.value) {
            colors.focusedBgMod
        } else {
            colors.defaultBgMod
        },
    )
}
