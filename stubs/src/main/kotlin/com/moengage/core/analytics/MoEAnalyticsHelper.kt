// Stand-in for com.moengage:moe-android-sdk (not served here): the helper the app gives MoEngage the
// user's identity and attributes through. There is no MoEngage backend on this host: each value goes
// to the log of the default SDK instance (nowhere when the SDK was not initialised).
package com.moengage.core.analytics

import android.content.Context
import com.moengage.core.internal.SdkInstanceManager

object MoEAnalyticsHelper {
    /** Identifies the signed-in user by [uniqueId] (the app's account number). */
    fun setUniqueId(context: Context, uniqueId: Any) {
        SdkInstanceManager.defaultInstance?.logger?.log { "MoEAnalyticsHelper setUniqueId() : $uniqueId" }
    }

    /** Sets the user's attribute [attributeName] to [attributeValue]. */
    fun setUserAttribute(context: Context, attributeName: String, attributeValue: Any) {
        SdkInstanceManager.defaultInstance?.logger?.log { "MoEAnalyticsHelper setUserAttribute() : $attributeName = $attributeValue" }
    }
}
