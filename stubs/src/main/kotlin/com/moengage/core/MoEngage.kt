// Stand-in for com.moengage:moe-android-sdk (not served here): the SDK's entry point. Initialising
// it registers the app's SDK instance, which the tracking calls then find through
// SdkInstanceManager.
package com.moengage.core

import android.app.Application
import com.moengage.core.internal.SdkInstanceManager

class MoEngage private constructor(internal val application: Application, internal val appId: String) {
    class Builder(private val application: Application, private val appId: String) {
        fun build(): MoEngage = MoEngage(application, appId)
    }

    companion object {
        /** Registers the instance of [moEngage]'s app id as the default one. */
        @JvmStatic
        fun initialiseDefaultInstance(moEngage: MoEngage) {
            SdkInstanceManager.addInstance(moEngage.appId, isDefault = true)
        }
    }
}
