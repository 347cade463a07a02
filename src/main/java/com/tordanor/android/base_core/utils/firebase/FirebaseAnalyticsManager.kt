package com.tordanor.android.base_core.utils.firebase

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The app's Firebase Analytics instance, set at start; the signed-in subscriber's provider, account
 * and profile go to it as user properties.
 */
object FirebaseAnalyticsManager {
    private var firebaseAnalytics: FirebaseAnalytics? = null

    fun setFirebaseInstance(instance: FirebaseAnalytics) {
        firebaseAnalytics = instance
    }

    fun setUserProperty(providerId: String?, accountNumber: String?, profileId: String?) {
        firebaseAnalytics?.setUserProperty("provider_id", providerId)
        firebaseAnalytics?.setUserProperty("account_number", accountNumber)
        firebaseAnalytics?.setUserProperty("profile_id", profileId)
    }
}
