/*
 * Copies the given error block into shared state and sets the show-error flag from whether the
 * stored value is non-null.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock

internal class MobileVerifyEmailErrorEffect(
    private val errorStateBlock: LoginStateErrorBlock,
    private val errorState: MutableState<LoginStateErrorBlock?>,
    private val showError: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        errorState.value = errorStateBlock
        showError.value = errorState.value != null
    }
}
