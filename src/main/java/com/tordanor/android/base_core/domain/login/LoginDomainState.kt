/*
 * Models each step of the login flow as one subtype of a sealed hierarchy, so a when expression
 * over a state can cover every case. Each state carries a mutable info message and a navigation
 * target, which defaults to the login destination. REQUEST, REDIRECTING, ChangeLanguage and
 * VerifySmsCode keep a reference to another state. Many fields are var, so an instance can be
 * changed in place after it is built.
 */
package com.tordanor.android.base_core.domain.login

import com.tordanor.android.base_core.domain.InfoMessage
import com.tordanor.android.base_core.domain.InfoMessageType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.Subscriber
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement

/**
 * Only subtypes that override infoMessage take it as a constructor parameter, so only there is it
 * part of data-class equality. The others pass null, so their message can be set only by
 * assignment after construction, and equals ignores it.
 */
sealed class LoginDomainState(open var infoMessage: InfoMessage<InfoMessageType>?, val navItem: NavigationItems = NavigationItems.LOGIN) {

    data object Default : LoginDomainState(null)

    /**
     * loginStateErrorBlock is a var in the primary constructor, so changing it in place also
     * changes equals and hashCode.
     */
    data class LoginByQR(val qrData: QRCodeDataDTO?, var loginStateErrorBlock: LoginStateErrorBlock?) : LoginDomainState(null)

    /**
     * state holds the wrapped login state, so this step can refer back to another state.
     */
    data class VerifySmsCode(
        val phoneNumber: String,
        val id: String?,
        val codeTimeRetrieve: Long?,
        val spamTimeStart: Long?,
        var loginStateErrorBlock: LoginStateErrorBlock?,
        override var infoMessage: InfoMessage<InfoMessageType>?,
        val state: LoginDomainState
    ) : LoginDomainState(infoMessage)

    data class CredentialsTypeSelection(
        val qrData: QRCodeDataDTO? = null,
        var loginStateErrorBlock: LoginStateErrorBlock? = null,
        var showBackButton: Boolean,
        val isInAppEnable: Boolean = false,
        override var infoMessage: InfoMessage<InfoMessageType>?,
    ) : LoginDomainState(infoMessage)

    data class CredentialLink(var loginStateErrorBlock: LoginStateErrorBlock?, val isBackButtonEnable: Boolean) : LoginDomainState(null)

    data class CredentialUsPsw(
        var loginStateErrorBlock: LoginStateErrorBlock?,
        var isResetPasswordAvailable: Boolean,
        var showBackButton: Boolean,
        val isInAppEnable: Boolean = false,
        val credentialUsPswSubState: CredentialUsPswSubState? = null,
        val isSignUpButtonEnable: Boolean = true
    ) : LoginDomainState(null)

    data class SecurityCode(
        var loginStateErrorBlock: LoginStateErrorBlock?,
        var pid: String? = null,
        var psw: String? = null,
        var userName: String? = null,
        var lincCode: String? = null,
        val externalIp: String? = null,
        val accessToken: String? = null,
    ) : LoginDomainState(null)

    /**
     * Wraps the state that was active when the request started.
     */
    data class REQUEST(val previousState: LoginDomainState) : LoginDomainState(null)
    data class PROVIDER(var loginStateErrorBlock: LoginStateErrorBlock?, var showBackButton: Boolean) : LoginDomainState(null)

    data class ERROR(var loginStateErrorBlock: LoginStateErrorBlock?, var announcement: AnnouncementList? = null) : LoginDomainState(null)
    data class ForgotPassword(var loginStateErrorBlock: LoginStateErrorBlock?, var passwordState: ForgotPasswordState, override var infoMessage: InfoMessage<InfoMessageType>?) : LoginDomainState(infoMessage)

    data object BEGIN : LoginDomainState(null)

    data object SUCCESS : LoginDomainState(null)
    data object ProfileSelect : LoginDomainState(null)
    data object ThemeSelect : LoginDomainState(null)
    /**
     * One of only three states that override the navigation target, along with ChangeLanguage and
     * ChooseProfile.
     */
    data object CreateProfile : LoginDomainState(null, NavigationItems.LOGIN_CREATE_PROFILE)
    data object Logout : LoginDomainState(null)

    data class REDIRECTING(val previousState: LoginDomainState) : LoginDomainState(null)

    /**
     * previousState is nullable here, unlike REQUEST and REDIRECTING, so callers must handle a
     * missing earlier state.
     */
    data class ChangeLanguage(val previousState: LoginDomainState?) : LoginDomainState(null, NavigationItems.LOGIN_CHANGE_LANGUAGE)

    /**
     * Always navigates to the choose-profile destination, whatever the size of the profiles list.
     */
    data class ChooseProfile(val profiles: List<Profile>) : LoginDomainState(null, NavigationItems.LOGIN_CHOOSE_PROFILE)

    data class InAppRegistrationState(
        val inAppState: InAppState,
        var loginStateErrorBlock: LoginStateErrorBlock?,
        var subscriber: Subscriber?,
        override var infoMessage: InfoMessage<InfoMessageType>?,
        val inAppRegistrationSubState: InAppRegistrationSubState?
    ) : LoginDomainState(infoMessage)

    data class TOA(val toaAnnouncement: LoginAnnouncement?) : LoginDomainState(null)
}
