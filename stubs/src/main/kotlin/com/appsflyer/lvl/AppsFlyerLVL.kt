// Stand-in for AppsFlyer's optional licence-verification library (AppsFlyerLVL, not served here): the
// members the AppsFlyer SDK calls when it logs an event. This host has no licence server, and a licence
// check is never passed here: every check is refused, through the listener's failure.
package com.appsflyer.lvl

import android.content.Context

object AppsFlyerLVL {
    /** What the SDK is told: signed licence data and its signature, or the failure. */
    @Suppress("ClassName")
    interface resultListener {
        fun onLvlResult(signedData: String?, signature: String?)

        fun onLvlFailure(e: Exception)
    }

    @JvmStatic
    fun checkLicense(nonce: Long, context: Context, listener: resultListener) {
        listener.onLvlFailure(Exception("Licence check refused: no licence server"))
    }
}
