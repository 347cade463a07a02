package com.tordanor.android.login_core

import android.app.Activity
import com.tordanor.android.base_core.domain.TrueIdLoginProvider

/**
 * Stand-in for the TrueID partner sign-in SDK, which is not available here. It holds no partner
 * session: there is no token, a partner sign-in reports that TrueID is unavailable, and signing out
 * only runs the app's own sign-out.
 */
class TrueIdLoginProviderImpl : TrueIdLoginProvider {
    override fun setupTrueIdSdk(activity: Activity) {}

    override fun reinitSdk() {}

    override fun getTrueIdToken(): String? = null

    override fun callLogin(onResult: (isOk: Boolean, idToken: String?, faultMessage: String?) -> Unit) {
        onResult(false, null, "TrueID sign-in is not available")
    }

    override suspend fun trueIdLogout(onLoggedOut: suspend () -> Unit) {
        onLoggedOut()
    }
}
