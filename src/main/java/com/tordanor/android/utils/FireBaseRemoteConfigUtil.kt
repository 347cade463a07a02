/*
 * Reads per-PID feature flags from the Firebase Remote Config string "NPAW_CONFIG", which Gson
 * parses as JSON mapping each PID to a map of boolean flags. Call isNPAWEnableForPID first,
 * because it stores the matched PID's flags in currentNpawConfig and getNPAWParamByName then reads
 * them.
 */
package com.tordanor.android.utils

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object FireBaseRemoteConfigUtil {

    /** The channel of the app's push notifications, created at start. */
    const val DEFAULT_NOTIFICATION_CHANNEL_ID = "default_notification_channel"
    const val DEFAULT_NOTIFICATION_CHANNEL_NAME = "Notifications"

    val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig

    var currentCdcmConfig: Map<String, Any?>? = null
    var currentNpawConfig: Map<String, Boolean>? = null

    fun isNPAWEnableForPID(pid: String?): Boolean {
        if (pid.isNullOrEmpty()) return false

        val remoteValue = remoteConfig.getString("NPAW_CONFIG")
        val gson = Gson()
        val type = object : TypeToken<Map<String, Map<String, Boolean>>>() {}.type
        val pidMapJson = gson.fromJson<Map<String, Map<String, Boolean>>>(remoteValue, type)
        if (pidMapJson?.containsKey(pid) == true) {
            // This is kept so that later getNPAWParamByName calls read this PID's flags. It stays
            // unchanged when the PID is not found.
            currentNpawConfig = (pidMapJson[pid])
            return currentNpawConfig?.get("isEnable") == true
        }
        return false
    }

    fun getNPAWParamByName(
        paramName: String?,
    ): Boolean = if (currentNpawConfig?.containsKey(paramName) == true) {
        currentNpawConfig?.get(paramName) == true
    } else {
        false
    }
}
