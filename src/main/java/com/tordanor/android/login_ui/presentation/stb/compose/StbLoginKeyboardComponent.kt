/*
 * Draws the on-screen keyboard of the STB sign-in and edits text kept by the shared
 * StbKeyboardController. Each new keyboard state reloads the local text from the controller's
 * buffer for the active field. Every key press changes the local text and then writes it back with
 * updateFieldData, and the first key takes the focus. The layout depends on the keyboard type, and
 * every layout ends with a row of backspace and OK.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.style.TextAlign
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.LocalStbKeyboardController
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.keyboard.KeyboardType
import com.tordanor.android.base_ui.compose.stb.keyboard.remoteInputHandler
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.dpadFocusable

// The keys of each layout, row by row; the last row holds the keys that edit or close.
private val digitRows = listOf("123", "456", "789", "0")
/**
 * Holds digits, three letter rows and a row of symbols. PROFILE drops the symbol row and puts a
 * single space key in its place.
 */
private val letterRows = listOf("1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm", "@._-+!#$%&")
private const val SPACE = " "
/**
 * These are compared against the pressed key in onKey. No layout row contains the backspace or OK
 * labels, so every layout key, the space included, falls through to the append branch.
 */
private const val BACKSPACE = "⌫"
private const val DONE = "OK"

/**
 * The on-screen keyboard of the STB sign-in, drawn over the screen while the shared controller says
 * it is visible: it edits the text the controller holds for the active field (the forms read it
 * back once it closes), limited to maxStringLength when one is set. OK gives the text to the
 * field's confirm action and closes it, as back does.
 */
@Composable
fun StbLoginKeyboardComponent() {
    val controller = LocalStbKeyboardController.current
    val state = controller.keyboardState.value
    // Nothing is drawn while the controller's state is hidden. The state object is what the
    // remembered text and the focus effect are keyed on.
    if (!state.isVisible) return
    // Keyed on state: each new keyboard state reloads the text from the controller's buffer for
    // the active field, so reopening on Password shows what was typed there before.
    val text = remember(state) { mutableStateOf(controller.getDataByFieldType(state.activeFieldType)) }
    val firstKeyRequester = remember { FocusRequester() }
    // NUMS uses only the digit rows, FULL adds letters and symbols, and PROFILE replaces the
    // symbol row with a space key.
    val rows = when (state.keyboardType) {
        KeyboardType.NUMS -> digitRows
        KeyboardType.FULL -> letterRows
        KeyboardType.PROFILE -> letterRows.dropLast(1) + SPACE
    }
    // Every press ends in updateFieldData, so the controller's buffer always matches the shown
    // text. Appending stops at maxStringLength; for example, a limit of 4 with "1234" ignores a
    // fifth key, while null means no limit.
    val onKey: (String) -> Unit = { key ->
        when (key) {
            // On empty text, dropLast leaves it empty.
            BACKSPACE -> text.value = text.value.dropLast(1)
            DONE -> {
                // The confirm action receives the text before the hide call and before the buffer
                // update that follows the when.
                state.additionalConfirmAction(text.value)
                controller.updateKeyboardVisibility()
            }
            else -> if (state.maxStringLength == null || text.value.length < state.maxStringLength) text.value += key
        }
        controller.updateFieldData(text.value, state.activeFieldType)
    }
    // Back anywhere over the keyboard hides it through updateKeyboardVisibility without the
    // confirm action; what was typed is already in the buffer.
    Box(
        modifier = Modifier.fillMaxSize().remoteInputHandler { controller.updateKeyboardVisibility() },
        contentAlignment = Alignment.BottomCenter,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(appColors.background.constantDark)
                .padding(appDimens.value24dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(appDimens.value8dp),
        ) {
            // A resource id of zero means no label; the hint below follows the same rule.
            if (state.keyboardLabelText != 0) {
                StbTextTitle3Bold(
                    text = LocalAppLocalizator.current.translateStringRes(state.keyboardLabelText),
                    color = appColors.textAndIcons.secondary,
                )
            }
            // While the text is empty, the hint shows instead, in the tertiary colour.
            StbTextBody1Bold(
                text = text.value.ifEmpty {
                    if (state.keyboardHintText != 0) LocalAppLocalizator.current.translateStringRes(state.keyboardHintText) else ""
                },
                color = if (text.value.isEmpty()) appColors.textAndIcons.tertiary else appColors.textAndIcons.primary,
            )
            (rows.map { row -> row.map { it.toString() } } + listOf(listOf(BACKSPACE, DONE))).forEachIndexed { rowIndex, keys ->
                Row(horizontalArrangement = Arrangement.spacedBy(appDimens.value8dp)) {
                    // Only the first key of the first row gets a requester, the one the effect at
                    // the end focuses.
                    keys.forEachIndexed { keyIndex, key ->
                        StbKeyboardKey(
                            key = key,
                            onClick = { onKey(key) },
                            focusRequester = if (rowIndex == 0 && keyIndex == 0) firstKeyRequester else null,
                        )
                    }
                }
            }
        }
    }
    // Keyed on state, so every new showing of the keyboard moves the focus to its first key.
    LaunchedEffect(state) {
        saveRequest(firstKeyRequester)
    }
}

/**
 * One key: 56dp square, widened to 120dp for labels longer than one character, such as OK, and for
 * the space key. It is lit with the accent colour while focused.
 */
@Composable
private fun StbKeyboardKey(key: String, onClick: () -> Unit, focusRequester: FocusRequester?) {
    val isFocused = remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(appDimens.value8dp)
    Box(
        modifier = Modifier
            .size(height = appDimens.value56dp, width = if (key.length > 1 || key == SPACE) appDimens.value120dp else appDimens.value56dp)
            .dpadFocusable(onClick = onClick, onFocusChanged = { isFocused.value = it }, focusRequester = focusRequester)
            .background(if (isFocused.value) appColors.accent.primary.startColor else appColors.surface.opacityLight10, shape),
        contentAlignment = Alignment.Center,
    ) {
        // The label is centred and always uses the primary text colour; only the background shows
        // focus.
        StbTextBody1Bold(text = key, color = appColors.textAndIcons.primary, textAlign = TextAlign.Center)
    }
}
