// FocusRequester.focus() is internal to the Compose UI module.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue
import com.tordanor.android.base_ui.compose.mobile.components.ClickData

/**
 * Acts as a no-argument callback whose effect is fixed by classId when it is built. Both states
 * are typed MutableState<Any?>, so each branch casts their values to the type that branch needs. A
 * caller must store values of those types for the classId it passes, or the cast throws
 * ClassCastException.
 */
class ProfileEditAction(
    private val profileNameEdited: MutableState<Any?>,
    private val submitEnabled: MutableState<Any?>,
    private val classId: Int,
) : Function0<Unit> {

    /**
     * Ids 0, 5 and 6 clear the text. Id 1 runs the stored click and toggles submit. Ids 2 to 4 may
     * lower submit, and 7 and 8 move focus. Any other value, negatives included, falls to
     * performAction.
     */
    override fun invoke() {
        when (classId) {
            0 -> {
                performAction1()
            }

            1 -> {
                performAction2()
            }

            2 -> {
                performAction3()
            }

            3 -> {
                performAction4()
            }

            4 -> {
                performAction5()
            }

            5 -> {
                performAction6()
            }

            6 -> {
                performAction7()
            }

            7 -> {
                performAction8()
            }

            8 -> {
                performAction9()
            }

            else -> {
                performAction()
            }
        }
    }

    fun performAction1() {
        // An empty TextFieldValue empties the field and leaves the selection at zero, and submit
        // is disabled along with it.
        profileNameEdited.value = TextFieldValue("")
        submitEnabled.value = false
    }

    fun performAction2() {
        val onClick = (profileNameEdited.value as ClickData).favoriteAction
        if (onClick != null) {
            onClick.invoke()
        }
        // The toggle runs whether or not favoriteAction was null: true becomes false and false
        // becomes true.
        submitEnabled.value = !(submitEnabled.value as Boolean)
    }

    fun performAction3() {
        // This only ever lowers submitEnabled; when the stored flag is true nothing changes.
        if (!(profileNameEdited.value as Boolean)) {
            submitEnabled.value = false
        }
    }

    fun performAction4() {
        if (!(profileNameEdited.value as Boolean)) {
            submitEnabled.value = false
        }
    }

    fun performAction5() {
        if (!(profileNameEdited.value as Boolean)) {
            submitEnabled.value = false
        }
    }

    fun performAction6() {
        profileNameEdited.value = TextFieldValue("")
        submitEnabled.value = false
    }

    fun performAction7() {
        profileNameEdited.value = TextFieldValue("")
        submitEnabled.value = false
    }

    fun performAction8() {
        (profileNameEdited.value as FocusRequester?)?.focus()
        // The safe call skips focusing when no requester is stored, but submit is disabled either
        // way.
        submitEnabled.value = false
    }

    fun performAction9() {
        (profileNameEdited.value as FocusRequester?)?.focus()
        submitEnabled.value = false
    }

    fun performAction() {
        profileNameEdited.value = false
        (submitEnabled.value as FocusRequester?)?.focus()
    }
}
