/*
 * Wraps a reflected action handler as a no-argument callback that casts it to a LoginAction
 * consumer and sends BackAction.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.login.LoginAction
import kotlin.reflect.KFunction

internal class StbLoginBackActionCallback(
    private val onAction: KFunction<Any>,
) : () -> Unit {
    override fun invoke() {
        (onAction as ((LoginAction) -> Unit)).invoke(LoginAction.BackAction)
    }
}
