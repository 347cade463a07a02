// Stand-in for com.google.firebase:firebase-analytics (not served here): the analytics entry point.
// There is no analytics backend on this host, so it records nothing.
package com.google.firebase.analytics

import android.content.Context

class FirebaseAnalytics private constructor() {
    /** Collection has nowhere to send to; the switch changes nothing. */
    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
    }

    /** Nothing records user properties here. */
    fun setUserProperty(name: String, value: String?) {
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
