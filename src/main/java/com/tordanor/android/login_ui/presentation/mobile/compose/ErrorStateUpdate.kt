/*
 * Copies the error block from a credential-based login domain state into UI state, then derives
 * the show-error flag from it and unlocks the inputs.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import kotlinx.coroutines.CoroutineScope

internal class ErrorStateUpdate(
    val domainState: LoginDomainState.CredentialUsPsw,
    val errorState: MutableState<LoginStateErrorBlock?>,
    val showError: MutableState<Boolean>,
    val isSpamDisabledInputs: MutableState<Boolean>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        errorState.value = domainState.loginStateErrorBlock
        // This reads the value assigned just above, so a null block hides the error and any
        // non-null block shows it.
        showError.value = errorState.value != null
        // Inputs are unlocked on every update, whether or not an error block came back.
        isSpamDisabledInputs.value = false
    }
}
