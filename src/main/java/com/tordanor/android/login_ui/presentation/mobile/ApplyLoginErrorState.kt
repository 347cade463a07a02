/*
 * Pushes a login error block into Compose state and updates the flags that depend on it.
 */
package com.tordanor.android.login_ui.presentation.mobile

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock

fun applyLoginErrorState(loginStateErrorBlock: LoginStateErrorBlock?,
                         errorState: MutableState<LoginStateErrorBlock?>,
                         showError: MutableState<Boolean>,
                         isSpamDisabledInputs: MutableState<Boolean>) {
    errorState.value = loginStateErrorBlock
    // A null block hides the error; any non-null block shows it.
    showError.value = errorState.value != null
    isSpamDisabledInputs.value = false
}
