/*
 * Turns the given login handler into a no-argument callback, sending the credentials-type
 * selection action whenever invoked.
 */
package com.tordanor.android.login_ui.presentation.mobile

import com.tordanor.android.base_core.domain.login.LoginAction

import kotlin.reflect.KFunction

class SelectCredentialsTypeActionSecondary(private val action: KFunction<Unit>) : () -> Unit {

    override fun invoke() {
        (action as (LoginAction) -> Unit).invoke(LoginAction.SelectCredentialsTypeStateAction)
    }
}
