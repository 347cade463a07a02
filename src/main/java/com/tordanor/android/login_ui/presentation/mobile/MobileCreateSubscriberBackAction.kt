/*
 * Wraps the supplied login handler as a no-argument callback that always sends the back action.
 */
package com.tordanor.android.login_ui.presentation.mobile

import com.tordanor.android.base_core.domain.login.LoginAction

import kotlin.reflect.KFunction

class MobileCreateSubscriberBackAction(private val action: KFunction<Unit>) : () -> Unit {

    override fun invoke() {
        (action as (LoginAction) -> Unit).invoke(LoginAction.BackAction)
    }
}
