/*
 * Handles a back press: a shown error is dismissed first, and only with no error shown does
 * LoginAction.BackAction go to onActionFunc, cast to a one-argument LoginAction handler.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.login.LoginAction
import kotlin.reflect.KFunction

class BackClickAction(
        private val onActionFunc: KFunction<*>,
        private val isShowError: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (isShowError.value) {
            isShowError.value = false
        } else {
            (onActionFunc as (LoginAction) -> Unit).invoke(LoginAction.BackAction)
        }
    }
}
