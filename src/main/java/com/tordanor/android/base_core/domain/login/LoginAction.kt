/*
 * Defines the closed set of login actions as a sealed subclass of BaseAction, so a Kotlin `when`
 * over LoginAction can be checked for exhaustiveness by the compiler. Actions without a payload
 * are singleton objects, while those with a payload are data classes with value equality and copy.
 * Several actions carry a LoginDomainState alongside their payload.
 */
package com.tordanor.android.base_core.domain.login

import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.BasePresenter
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.Profile

sealed class LoginAction : BaseAction() {

    object GenerateQRCodeStateAction : LoginAction()
    object SelectLincCodeStateAction : LoginAction()
    /**
     * subState defaults to null, so SelectUswPasStateAction() can be built with no arguments.
     */
    data class SelectUswPasStateAction(val subState: CredentialUsPswSubState? = null) : LoginAction()
    object SelectCredentialsTypeStateAction : LoginAction()
    object SelectCreateProfileStateAction : LoginAction()
    data class SelectLanguageStateAction(val backState: LoginDomainState) : LoginAction()
    data class InAppRegistrationAction(val inAppRegistrationAction: InAppRegistration, val subState: InAppRegistrationSubState? = null) : LoginAction()
    data class ForgotPasswordAction(val forgotPassword: ForgotPassword) : LoginAction()
    /**
     * isForced defaults to false, so RefreshQRCodeAction() without arguments is an unforced
     * refresh.
     */
    data class RefreshQRCodeAction(val isForced: Boolean = false) : LoginAction()
    object UpdateToaAction : LoginAction()
    object AcceptToaAction : LoginAction()
    /**
     * When backTo is omitted it is NavigationItems.HOME.
     */
    data class UpdateModelAction(val item: NavigationItems, val backTo: NavigationItems = NavigationItems.HOME) : LoginAction()
    object CancelQRCodeAwaitingAction : LoginAction()
    object StartQRCodeAwaitingAction : LoginAction()

    data class OnChooseProfileAction(val profile: Profile) : LoginAction()
    data class OnCreateProfileAction(val profileName: String) : LoginAction()
    /**
     * validationErrorMessage and isGuestMode have no defaults and must always be passed, even as
     * null; every other field defaults to null and may be left out.
     */
    data class OnLoginAction(val pid: String? = null,
                             val userName: String? = null,
                             val password: String? = null,
                             val linkCode: String? = null,
                             val securityCode: String? = null,
                             val validationErrorMessage: String?,
                             val accessToken: String? = null,
                             val isGuestMode: Boolean,
                             val trueIdAccessToken: String? = null) : LoginAction()

    object LogOutAction : LoginAction()
    data class ChangeLanguageAction(val language: String, val prevState: LoginDomainState?) : LoginAction()
    object OnSpamBlockFinished : LoginAction()
    /**
     * presenter is nullable and isNeedClear has no default, so callers must choose it each time.
     */
    data class InitialAction(val presenter: BasePresenter?, val isNeedClear: Boolean): LoginAction()
    /**
     * id has no default here, so it must be given explicitly even when null.
     */
    data class RequestNewCodeForLoginViaPhoneNumber(val phoneNumber: String, val id: String?, val state: LoginDomainState) : LoginAction()
    /**
     * smsCode and id are nullable but have no defaults, so both must be passed explicitly.
     */
    data class LoginViaPhoneNumberAction(val phoneNumber: String, val smsCode: String?, val id: String?, val state: LoginDomainState) : LoginAction()
    data class InitLoginViaPhoneNumberAction(val phoneNumber: String, val state: LoginDomainState) : LoginAction()
    object InitTrueVisionLoginAction: LoginAction()
    data class SendSecurityCodeAction(val code: String?) : LoginAction()
    object BackAction : LoginAction()
}
