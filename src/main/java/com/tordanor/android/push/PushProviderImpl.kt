/*
 * Supplies the Firebase messaging token once the asynchronous request completes, reporting a
 * successful token to the analytics engine before passing it to the caller's lambda.
 */
package com.tordanor.android.push

import android.content.ContentValues.TAG
import com.google.firebase.messaging.FirebaseMessaging
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_core.domain.push.PushProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.qa.SPlog

class PushProviderImpl : PushProvider {
    /**
     * This must be set before a token request succeeds, because the success path reads it.
     */
    lateinit var appTordanor: ApplicationTordanor

    override fun getToken(pushTokenLambda: (token: String?) -> Unit) {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                SPlog.d(
                    TAG,
                    "Fetching FCM registration token failed\n" + task.exception + "}"
                )
            } else {
                val token = task.result
                SPlog.d(TAG, "FCM_token: $token")
                SPlog.d(TAG, "New tocken $token")
                AnalyticsEngineProvider.analyticsEngine?.sendMoengageFCMToken(appTordanor, token!!)
                pushTokenLambda(token)

            }
        }
    }
}
