package com.tordanor.android.login_core

import kotlinx.coroutines.launch

// classId 0 starts the default login, any other value sends the push token.
internal class OnActionLambda(private val luc: LoginUseCase, private val classId: Int) : Function1<String?, Unit> {
    override fun invoke(token: String?) {
        when (classId) {
            // invoke is not suspending, so the default login is launched in defaultScope.
            0 -> luc.defaultScope.launch {
                luc.loginDefault()
            }
            else -> luc.sendPushToken(token)
        }
    }
}
