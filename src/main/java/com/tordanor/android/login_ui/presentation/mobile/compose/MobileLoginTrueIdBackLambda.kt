/*
 * A no-argument callback that passes LoginAction.BackAction to the supplied action-handling
 * function reference each time it is invoked.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.login.LoginAction
import kotlin.reflect.KFunction1

class MobileLoginTrueIdBackLambda(private val action: KFunction1<LoginAction, Unit>) : (() -> Unit) {
    override fun invoke() {
        action.invoke(LoginAction.BackAction)
    }
}
