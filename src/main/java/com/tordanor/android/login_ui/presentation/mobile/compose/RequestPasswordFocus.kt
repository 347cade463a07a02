/*
 * Keyboard action handler that moves input focus to whichever field the password FocusRequester is
 * attached to.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusRequester

internal class RequestPasswordFocus(
    val passwordFocusRequester: FocusRequester,
) : Function1<KeyboardActionScope, Unit> {
    override fun invoke(it: KeyboardActionScope) {
        passwordFocusRequester.requestFocus()
    }
}
