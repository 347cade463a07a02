/*
 * Represents each login screen as one subclass of a sealed type, so a when over it can cover every
 * screen. Each subclass carries the LoginDomainState it came from. Most subclasses narrow that
 * state to one domain subtype, so a screen cannot be built from a state of the wrong kind.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.QRCodeDataDTO

/**
 * The open val lets subclasses override state with a narrower type, and they pass the same object
 * up.
 */
sealed class LoginScreenUiState(open val state: LoginDomainState) {

    /**
     * Loading holds no data and its state is always Default, so all Loading values are equal.
     */
    data object Loading : LoginScreenUiState(LoginDomainState.Default)

    data class LoginByPinCode(
        override val state: LoginDomainState.CredentialLink
    ) : LoginScreenUiState(state)

    /**
     * Unlike most screens, credentials login accepts any domain state, and errorBlock may be null.
     */
    data class LoginByCredentials(
        override val state: LoginDomainState,
        val errorBlock: LoginStateErrorBlock?
    ) : LoginScreenUiState(state)

    /**
     * qrData is nullable, so this screen can exist without QR code data.
     */
    data class LoginByQr(
        override val state: LoginDomainState.CredentialsTypeSelection,
        val qrData: QRCodeDataDTO?
    ) : LoginScreenUiState(state)

    data class Provider(
        override val state: LoginDomainState.PROVIDER
    ) : LoginScreenUiState(state)

    data class ChooseProfile(
        override val state: LoginDomainState.ChooseProfile
    ) : LoginScreenUiState(state)

    data class CreateProfile(
        override val state: LoginDomainState.CreateProfile
    ) : LoginScreenUiState(state)

    data class ForgotPassword(
        override val state: LoginDomainState.ForgotPassword
    ) : LoginScreenUiState(state)

    data class InAppRegistration(
        override val state: LoginDomainState.InAppRegistrationState
    ) : LoginScreenUiState(state)

    data class TOA(
        override val state: LoginDomainState.TOA
    ) : LoginScreenUiState(state)
}
