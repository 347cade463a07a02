/*
 * Draws a four-digit PIN entry for set-top-box screens: a keypad that collects digits, and a row
 * of cells that shows how many are held. The two share no state here. StbPinValueKeyboard keeps
 * its own typed string and reports it through onPinChanged. The caller then passes a string back
 * into StbLockedPinValueComponent as pinValue, together with the error flag. Each key is drawn by
 * StbPinKey, whose highlight follows a per-key flag set from dpadFocusable's focus callback.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.style.TextAlign
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.dpadFocusable

/**
 * Sets both the number of cells drawn and the length at which the keyboard clears its typed
 * digits, so changing it moves both together.
 */
private const val PIN_LENGTH = 4
/**
 * Serves both as one key's label and as the value compared on click, so the key list and the
 * backspace check cannot drift apart.
 */
private const val PIN_BACKSPACE = "⌫"

// The keys row by row; the last row holds backspace and 0.
private val pinKeyRows = listOf(listOf("1", "2", "3"), listOf("4", "5", "6"), listOf("7", "8", "9"), listOf(PIN_BACKSPACE, "0"))

/**
 * The PIN entered so far as four cells, a dot in each digit held; the cells turn red after a wrong
 * PIN.
 */
@Composable
fun StbLockedPinValueComponent(pinValue: String, isErrorInput: Boolean) {
    val shape = RoundedCornerShape(appDimens.value8dp)
    Row(
        modifier = Modifier.padding(bottom = appDimens.value40dp),
        horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp),
    ) {
        // isErrorInput is checked first, so after a wrong PIN all four borders turn red, filled or
        // not. Example: pinValue "12" without error gives accent borders and dots on cells 0 and
        // 1, and faint borders on cells 2 and 3.
        repeat(PIN_LENGTH) { index ->
            val borderColor = when {
                isErrorInput -> appColors.additional.red
                index < pinValue.length -> appColors.accent.primary.startColor
                else -> appColors.surface.opacityLight10
            }
            Box(
                modifier = Modifier.size(appDimens.value56dp).border(appDimens.value2dp, borderColor, shape),
                contentAlignment = Alignment.Center,
            ) {
                // A pinValue longer than PIN_LENGTH still draws just four cells, all of them
                // filled.
                if (index < pinValue.length) {
                    Box(Modifier.size(appDimens.value12dp).background(appColors.textAndIcons.primary, CircleShape))
                }
            }
        }
    }
}

/**
 * The PIN keyboard, its first key focused: it keeps the digits typed since the last full PIN and
 * hands them all to onPinChanged on each key; once four are handed it starts again from none.
 */
@Composable
fun StbPinValueKeyboard(onPinChanged: (String) -> Unit) {
    // Remembered across recompositions; between clicks it holds at most three digits, because it
    // is cleared as soon as it reaches PIN_LENGTH.
    val typed = remember { mutableStateOf("") }
    // Only the key at row 0, column 0 gets this requester; every other key receives null.
    val firstKeyRequester = remember { FocusRequester() }
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(appDimens.value8dp),
    ) {
        pinKeyRows.forEachIndexed { rowIndex, keys ->
            Row(horizontalArrangement = Arrangement.spacedBy(appDimens.value8dp)) {
                keys.forEachIndexed { keyIndex, key ->
                    StbPinKey(key, if (rowIndex == 0 && keyIndex == 0) firstKeyRequester else null) {
                        // Backspace on an empty string leaves it empty, and onPinChanged is still
                        // called with "".
                        typed.value = if (key == PIN_BACKSPACE) typed.value.dropLast(1) else typed.value + key
                        onPinChanged(typed.value)
                        // The reset comes after the callback, so the caller sees the full PIN
                        // first. Example: after "123", pressing 4 hands "1234" to onPinChanged,
                        // and only then does typed become "".
                        if (typed.value.length >= PIN_LENGTH) typed.value = ""
                    }
                }
            }
        }
    }
    // Keyed on Unit, so it runs once when the keyboard enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        saveRequest(firstKeyRequester)
    }
}

@Composable
private fun StbPinKey(key: String, focusRequester: FocusRequester?, onClick: () -> Unit) {
    // Each key has its own flag, written by the focus callback below; it picks the accent
    // background when true and the faint one otherwise.
    val isFocused = remember { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .size(appDimens.value56dp)
            .dpadFocusable(onClick = onClick, onFocusChanged = { isFocused.value = it }, focusRequester = focusRequester)
            .background(
                if (isFocused.value) appColors.accent.primary.startColor else appColors.surface.opacityLight10,
                RoundedCornerShape(appDimens.value8dp),
            ),
        contentAlignment = Alignment.Center,
    ) {
        StbTextBody1Bold(text = key, color = appColors.textAndIcons.primary, textAlign = TextAlign.Center)
    }
}
