/*
 * A no-argument callback that closes the redirect dialog by setting its state to false, then runs
 * the supplied redirect-link handler.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState

class MobileLoginScreenRedirectDismissLambda(
    private val isShowRedirectDialog: MutableState<Boolean>,
    private val redirectLinkClick: () -> Unit,
) : (() -> Unit) {
    override fun invoke() {
        isShowRedirectDialog.value = false
        redirectLinkClick.invoke()
    }
}
