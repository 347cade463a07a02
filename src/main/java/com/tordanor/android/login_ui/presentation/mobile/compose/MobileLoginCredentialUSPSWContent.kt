/*
 * Composable wrapper that holds the credential screen's domain state and callbacks and, when
 * invoked, renders MobileLoginCredentialUSPSW with them unchanged. All values are fixed at
 * construction, so every call renders with the same state and callbacks.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import android.content.Context

import androidx.compose.runtime.Composable

import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState

class MobileLoginCredentialUSPSWContent(
    private val domainState: LoginDomainState.CredentialUsPsw,
    private val spamTimeFinishedEvent: () -> Unit,
    private val signUpWithRedirectLink: () -> Unit,
    private val submitClick: (Context, String, String) -> Unit,
    private val action: (LoginAction) -> Unit
) {
    @Composable operator fun invoke() {
        MobileLoginCredentialUSPSW(
            domainState = domainState,
            spamTimeFinishedEvent = spamTimeFinishedEvent,
            signUpWithRedirectLink = signUpWithRedirectLink,
            submitClick = submitClick,
            action = action,
        )
    }
}
