/*
 * A suspend block that stores the given error block in shared state and raises showError when that
 * block is non-null; it does not use the scope argument.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock

import kotlinx.coroutines.CoroutineScope

internal class MobileVerifyPhoneErrorStateUpdate(
    private val errorStateBlock: LoginStateErrorBlock?,
    private val errorState: MutableState<LoginStateErrorBlock?>,
    private val showError: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope): Unit {
        errorState.value = (errorStateBlock)
        // A null block hides the error; any non-null block shows it.
        showError.value = (errorState.value != null)
    }
}
