/*
 * Sends the same LoginAction.InitTrueVisionLoginAction as MobileLoginTrueIdInitLambda to the
 * supplied handler, so the two classes behave identically when invoked.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.login.LoginAction
import kotlin.reflect.KFunction1

class MobileLoginTrueIdInitSecondLambda(private val action: KFunction1<LoginAction, Unit>) : (() -> Unit) {
    override fun invoke() {
        action.invoke(LoginAction.InitTrueVisionLoginAction)
    }
}
