/*
 * A no-argument callback object, usable wherever a () -> Unit is expected, that first clears the
 * dialog-visibility state and then sends the log-out action to the view model.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel

class MobileLoginScreenLogOutLambda(
    private val loginViewModel: MobileLoginViewModel,
    private val isShowToaDialog: MutableState<Boolean>,
) : (() -> Unit) {
    override fun invoke() {
        isShowToaDialog.value = false
        loginViewModel.onAction(LoginAction.LogOutAction)
    }
}
