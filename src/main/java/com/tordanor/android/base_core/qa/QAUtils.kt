/*
 * Records QA diagnostics in Firebase Crashlytics. Screen, URL, media URL, connection and
 * maintenance events become log lines, custom keys or both, and device hardware details become
 * custom keys. Every write goes through the nested CrashLoggerUtils, which fetches the Crashlytics
 * instance on each call. Keys come from CrashlyticsCustomKeys and are sent under each constant's
 * name. A separate helper hashes strings before they are reported.
 */
package com.tordanor.android.base_core.qa

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tordanor.android.base_core.encryptMD5

object QAUtils {
    private const val PREF_KEY_QA_UTIL_SERVER_URLS: String = "PREF_KEY_QA_UTIL_SERVER_URLS"

    /**
     * Returns the literal text "null" for a null input. Otherwise it returns the MD5 result of
     * encryptMD5, dropping its first four characters only when the input is longer than five
     * characters. For example, "abcdef" (length 6) gets the shortened digest, while "abcde"
     * (length 5) gets the full digest.
     */
    fun shuffleQaString(string: String?): String {
        return string?.let {
            val md5 = string.encryptMD5()
            if (string.length > 5) {
                md5.drop(4)
            } else md5
        } ?: "null"
    }

    fun addUserData(userData: String) {
        CrashLoggerUtils.setStringForKey(CrashlyticsCustomKeys.USER_DATA, userData)
    }

    /**
     * Stores the screen name as a custom key and also adds it as a log line.
     */
    fun onNewScreen(screenName: String) {
        CrashLoggerUtils.setStringForKey(CrashlyticsCustomKeys.LATEST_SCREEN, screenName)
        CrashLoggerUtils.log(" \nnew screen-> $screenName")
    }

    fun onUrlWasChanged(url: String) {
        CrashLoggerUtils.log(" \nnew url-> $url")
    }

    fun onNewMediaUrl(mediaUrl: String) {
        CrashLoggerUtils.log(" \nnew mediaUrl> $mediaUrl")
    }

    fun onConnectionChange(connectionType: String) {
        CrashLoggerUtils.log(connectionType)
        CrashLoggerUtils.setStringForKey(CrashlyticsCustomKeys.LATEST_CONNECTION_TYPE, connectionType)
    }

    /**
     * Writes the action to the local log, to a custom key and to a Crashlytics log line.
     */
    fun onMaintenanceAction(action: String) {
        SPlog.d("Maintenance", action)
        CrashLoggerUtils.setStringForKey(CrashlyticsCustomKeys.MAINTENANCE, action)
        CrashLoggerUtils.log(" \nMaintenance: $action")
    }

    /**
     * The mac, serial, type and drmEngines arguments are always written. Each nullable argument is
     * written only when non-null, so a null leaves its key untouched by this call. isDeviceTVBox
     * is stored as "true" or "false".
     */
    fun addHWDataToKey(
        hardware: String? = null,
        navigationMethodConfiguration: String? = null,
        isDeviceTVBox: Boolean? = null,
        magicDevicesVersion: String? = null,
        mac: String,
        serial: String,
        macAddressType: String,
        serialNumberType: String,
        versionSerialNumberType: String,
        drmEngines: String
    ) {
        CrashLoggerUtils.setStringForKey(CrashlyticsCustomKeys.MAC, mac)
        CrashLoggerUtils.setStringForKey(CrashlyticsCustomKeys.MAC_TYPE, macAddressType)
        CrashLoggerUtils.setStringForKey(CrashlyticsCustomKeys.HW_SERIAL, serial)
        CrashLoggerUtils.setStringForKey(CrashlyticsCustomKeys.SERIAL_TYPE, serialNumberType)
        CrashLoggerUtils.setStringForKey(CrashlyticsCustomKeys.VERSION_SERIAL_TYPE, versionSerialNumberType)

        hardware?.let { CrashLoggerUtils.setStringForKey(CrashlyticsCustomKeys.HARD_WARE, it) }
        navigationMethodConfiguration?.let { CrashLoggerUtils.setStringForKey(CrashlyticsCustomKeys.NAVIGATION_METHOD_CONFIGURATION, it) }
        isDeviceTVBox?.let { CrashLoggerUtils.setStringForKey(CrashlyticsCustomKeys.IS_DEVICE_TVBOX, it.toString()) }
        magicDevicesVersion?.let { CrashLoggerUtils.setStringForKey(CrashlyticsCustomKeys.MAGIC_DEVICES_VERSION, it) }
        CrashLoggerUtils.setStringForKey(CrashlyticsCustomKeys.DRM_ENGINES, drmEngines)
    }

    /**
     * Thin wrappers over the Crashlytics instance. Both Throwable methods record a non-fatal
     * exception in the same way.
     */
    object CrashLoggerUtils {

        fun sendNonFatalThrowable(throwable: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }

        fun log(throwable: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }

        fun log(log: String) {
            FirebaseCrashlytics.getInstance().log(log)
        }

        /**
         * The key is sent as the enum constant's name, so renaming a constant changes the key
         * reported in Crashlytics.
         */
        fun setStringForKey(key: CrashlyticsCustomKeys, value: String) {
            FirebaseCrashlytics.getInstance().setCustomKey(key.name, value)
        }
    }

    class TordanorNULLAndroidIdThrowable(message: String?) : Throwable(message)


    /**
     * Custom key names for Crashlytics. Only some of these constants are written by the methods in
     * this object.
     */
    enum class CrashlyticsCustomKeys {
        MAC,
        MAC_TYPE,
        HW_SERIAL,
        SERIAL_TYPE,
        VERSION_SERIAL_TYPE,
        HARD_WARE,
        IS_TOUCH_SCREEN_CONFIGURATION,
        TOUCH_SCREEN_CONFIGURATION,
        IS_D_PAD_METHOD_NAVIGATION_CONFIGURATION,
        NAVIGATION_METHOD_CONFIGURATION,
        IS_DEVICE_TVBOX,
        MAGIC_DEVICES_VERSION,
        EXTENDED_VERSION_NAME,
        DEVICE_ISSUES,
        REDIRECT_SESSION_HISTORY,
        USER_DATA,
        LATEST_SCREEN,
        LATEST_CONNECTION_TYPE,
        DRM_ENGINES,
        MAINTENANCE
    }

}
