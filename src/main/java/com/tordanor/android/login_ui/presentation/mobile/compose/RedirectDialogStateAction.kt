/*
 * No-argument callback that writes one fixed value into a shared Compose state, chosen by the step
 * given at construction, so one class serves many dialog controls.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

import com.tordanor.android.login_ui.presentation.mobile.compose.accountScreens.showInfoMessage

internal class RedirectDialogStateAction(
    private val state: MutableState<Any?>,
    private val step: Int
) : () -> Unit {
    // step selects which update is applied to the state
    override fun invoke() {
        // Any step not listed, such as a negative one or one above 27, writes false.
        when (step) {
            0 -> state.value = false
            1, 2, 3, 4, 5, 6, 7 -> state.value = TextFieldValue("")
            8 -> state.value = true
            // Puts "+" in the field with the cursor collapsed at offset 1, right after the sign,
            // so typing continues after it.
            9 -> state.value = TextFieldValue(
                "+",
                selection = TextRange(1, 1)
            )
            10 -> state.value = TextFieldValue("")
            11 -> state.value = true
            12 -> state.value = false
            13 -> state.value = true
            14, 15 -> state.value = TextFieldValue("")
            16 -> state.value = true
            17, 18 -> state.value = TextFieldValue("")
            19 -> state.value = true
            20, 21 -> showInfoMessage(state)
            // Steps 22 and 27 need the current value to be a Boolean, since a null or non-Boolean
            // value makes this cast throw; a false value is left as it is.
            22 -> if (state.value as Boolean) state.value = false
            23, 24, 25, 26 -> state.value = false
            27 -> if (state.value as Boolean) state.value = false
            else -> state.value = false
        }
    }

}
