/*
 * Pass-through callback that hands any Action it receives straight to the view model's onAction,
 * without filtering or wrapping it.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel

internal class LoginViewModelOnAction(private val viewModel: MobileLoginViewModel) : (Action) -> Unit {
    override fun invoke(action: Action) {
        viewModel.onAction(action)
    }
}
