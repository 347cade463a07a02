// Stand-in for com.moengage:moe-android-sdk's Firebase module (not served here): takes the MoEngage
// push payloads the app's messaging service receives. With no MoEngage backend it shows nothing;
// the payload goes to the log of the default SDK instance.
package com.moengage.firebase

import android.content.Context
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.logger.Logger

class MoEFireBaseHelper private constructor() {
    fun passPushPayload(context: Context, payload: Map<String, String>) {
        val instance = SdkInstanceManager.defaultInstance
        if (instance == null) {
            Logger.print(2) { "MoEFireBaseHelper passPushPayload() : SDK not initialised, payload dropped" }
            return
        }
        instance.logger.log { "MoEFireBaseHelper passPushPayload() : $payload" }
    }

    companion object {
        private val instance = MoEFireBaseHelper()

        @JvmStatic
        fun getInstance(): MoEFireBaseHelper = instance
    }
}
