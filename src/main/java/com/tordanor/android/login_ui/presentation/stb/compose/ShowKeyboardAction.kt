/*
 * Maps a fixed numeric id to one keyboard action for the set-top-box login screens. Invoking an
 * instance either opens the shared StbKeyboardController for a specific input field, toggles the
 * keyboard's visibility, or returns whether the keyboard is visible. The id never changes after
 * construction, so an instance always takes the same branch.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import co.appmastery.karostream.R

import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController
import com.tordanor.android.base_ui.compose.stb.keyboard.KeyboardType

class ShowKeyboardAction(
    private val keyboardController: StbKeyboardController,
    private val classId: Int,
) : () -> Any {

    // Ids 0, 2, 6 and 8 show or toggle the keyboard; all others report whether it is visible
    override fun invoke(): Any {
        // The Any return type covers both kinds of result: the showing branch returns Unit and the
        // else branch returns a Boolean; id 8, for example, toggles visibility and returns Unit.
        return when (classId) {
            0,
            2,
            6,
            8
                -> {
                showKeyboardForField()
            }

            else -> isKeyboardVisible()
        }
    }

    fun isKeyboardVisible(): Boolean {
        // Reads the controller's state value at the moment of the call, so the result is a
        // snapshot rather than a subscription.
        return keyboardController.keyboardState.value.isVisible
    }

    fun showKeyboardForField() {
        // Only ids 0, 2 and 6 choose a keyboard layout, a field and label and placeholder strings;
        // id 8 falls through to a plain visibility toggle.
        when (classId) {
            0 -> {
                keyboardController.setupAndShowKeyboard(
                    KeyboardType.NUMS, KeyboardFieldType.PID,
                    R.string.enter_pid_label,
                    R.string.enter_pid_placeholder
                )
            }

            2 -> {
                keyboardController.setupAndShowKeyboard(
                    KeyboardType.PROFILE, KeyboardFieldType.ProfileName,
                    R.string.profile_create,
                    R.string.profile_name_enter
                )
            }

            6 -> {
                keyboardController.setupAndShowKeyboard(
                    KeyboardType.NUMS, KeyboardFieldType.PinCode,
                    R.string.stb_login_hint_pin_code,
                    R.string.enter_pin
                )
            }

            else -> keyboardController.updateKeyboardVisibility()
        }
    }
}
