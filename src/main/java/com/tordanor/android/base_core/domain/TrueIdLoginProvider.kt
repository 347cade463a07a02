package com.tordanor.android.base_core.domain

import android.app.Activity

/**
 * Sign-in through the TrueID partner account (TrueVision builds): the SDK is set up with the
 * starting activity, gives the partner's access token, runs its own sign-in and signs out.
 */
interface TrueIdLoginProvider {
    fun setupTrueIdSdk(activity: Activity)

    fun reinitSdk()

    fun getTrueIdToken(): String?

    /**
     * Runs the partner sign-in; onResult gets whether it succeeded, the token and the partner's
     * message.
     */
    fun callLogin(onResult: (isOk: Boolean, idToken: String?, faultMessage: String?) -> Unit)

    /**
     * Signs out of the partner account, then runs onLoggedOut.
     */
    suspend fun trueIdLogout(onLoggedOut: suspend () -> Unit)
}
