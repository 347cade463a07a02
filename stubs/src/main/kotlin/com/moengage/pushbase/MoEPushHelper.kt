// Stand-in for com.moengage:moe-android-sdk's push module (not served here): tells the app which
// push payloads are MoEngage's own, by the "push_from" key MoEngage campaigns carry.
package com.moengage.pushbase

class MoEPushHelper private constructor() {
    fun isFromMoEngagePlatform(pushPayload: Map<String, String>): Boolean = pushPayload["push_from"] == "moengage"

    companion object {
        private val instance = MoEPushHelper()

        @JvmStatic
        fun getInstance(): MoEPushHelper = instance
    }
}
