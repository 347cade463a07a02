/*
 * Keeps the login flow's state: a current LoginDomainState that only this module can change, plus
 * flags and values for QR codes, theme, guest sign-in, language change and re-login, and fixed log
 * and device-type strings.
 */
package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.login.LoginDomainState

class LoginModel {
    internal var loginDomainState: LoginDomainState = LoginDomainState.BEGIN
        internal set

    /**
     * Wraps the current state, so BEGIN becomes REQUEST(BEGIN) and getPreviousLoginDomainState
     * returns BEGIN while the request is pending.
     */
    internal fun changeStateToRequest(): LoginDomainState.REQUEST {
        val requestLoginDomainState = LoginDomainState.REQUEST(loginDomainState)
        loginDomainState = requestLoginDomainState
        return requestLoginDomainState
    }

    // State before the pending request or redirect, or the current state if there is none
    internal fun getPreviousLoginDomainState(): LoginDomainState {
        return (loginDomainState as? LoginDomainState.REQUEST)?.previousState
            ?: (loginDomainState as? LoginDomainState.REDIRECTING)?.previousState ?: loginDomainState
    }

    var lastQrIdentifier: String? = null
    var isThemeSelected: Boolean = false
    var isLastGuestSuccess: Boolean = false
    var isAfterLanguageChanged: Boolean = false
    var isReLogin: Boolean = false

    var backToAfterGuestSign: NavigationItems = NavigationItems.HOME


    val logKeySerialWarning = "SerialWarning"
    val deviceTypeStb = "stb"
    val deviceTypeMobile = "android"

}
