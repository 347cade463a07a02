/*
 * Answers yes-or-no questions about the device and the running app by comparing fixed strings with
 * android.os.Build fields or with an app id passed in. The object holds no mutable state, so the
 * checks can be called in any order. All comparisons use == on strings, so they are exact and
 * case-sensitive: "Samsung" does not match "samsung".
 */
package com.tordanor.android.base_core

import android.os.Build

object MagicDevicesUtils {

    private fun isAmlogic(): Boolean {
        return Build.HARDWARE == "amlogic" //hardware  "amlogic"
    }

    fun isAmazon(): Boolean {
        return Build.BRAND == "Amazon" || Build.MANUFACTURER == "Amazon"
    }

    fun isOverrideAudioLang(appId: String): Boolean {
        return appId == "com.hongkongcablelauncher.android" || appId == "com.hongkongcable.android"
    }

    fun getSharedPrefNameForPlayerOption(appId: String): String {
        return if (appId == "com.artmotionlauncher.android") {
            "Player_Option_V2"
        } else {
            "Player_Option"
        }
    }

    fun isDeviceSupportsPip(): Boolean {
        // Result: a Google device whose model contains "Pixel" gives false, any other Google model
        // gives true, and every other manufacturer gives true.
        return if (Build.MANUFACTURER == "Google") {
            !isPixelDevice()
        } else {
            true
        }
    }

    fun isPixelDevice(): Boolean = Build.MANUFACTURER == "Google" && Build.MODEL.contains("Pixel")

    fun isDeviceSamsung(): Boolean {
        return Build.MANUFACTURER == "samsung" || Build.BRAND == "samsung"
    }

    fun isCustomKeyboard(): Boolean = isAmazon()

    fun isLibraryWhiteList(applicationId: String): Boolean {
        return applicationId == "com.htvpinoy.android"
    }

    fun isTordanorAmpere(): Boolean {
        return Build.DEVICE == "ampere" && Build.MODEL == "ampere" && Build.PRODUCT == "ampere"
    }

    fun isTordanorSPA210(): Boolean {
        return Build.DEVICE == "p212" && Build.MODEL == "p212" && Build.PRODUCT == "p212"
    }

    fun isTordanorDM21M_003A(): Boolean {
        // Two hardware fingerprints are accepted. One is DEVICE and PRODUCT "ohm" with MODEL
        // DM21M-003A or DM21P-003B. The other is DEVICE and PRODUCT "oppen" with MODEL DM21P-003C.
        return (Build.DEVICE == "ohm" && (Build.MODEL == "DM21M-003A" || Build.MODEL == "DM21P-003B") && Build.PRODUCT == "ohm") ||
            (Build.DEVICE == "oppen" && Build.MODEL == "DM21P-003C" && Build.PRODUCT == "oppen")
    }

    fun deviceIsPhoneNotStb(): Boolean {
        // Both MANUFACTURER and BRAND must be "samsung" before the model list is checked, so a
        // Samsung model reported under another brand gives false.
        if (Build.MANUFACTURER == "samsung" &&
            Build.BRAND == "samsung"
        ) {
            when (Build.MODEL) {
                "SM-G973F", "SM-G973U", "SM-G973W", "SM-G973U1", "SM-G9730", "SM-G973N",
                "SM-G973X", "SCV41", "SM-G960F", "SM-G960", "SM-G960F", "SM-G960U",
                "SM-G960W", "SM-G9600", "SM-G960U1", "SM-G960N", "SCV38", "SM-G960X",
                "SM-X710", "SC-02K", -> return true
            }
        }
        return false
    }

    const val version = 3

    const val isThemeSelectionEnable = true

    fun deviceIsStbNotPhone(): Boolean {
        // Each block below is a full fingerprint, and all six fields must match for it to count. A
        // device matching any one block gives true.
        if (Build.MANUFACTURER == "Allwinner" &&
            Build.BOARD == "exdroid" &&
            Build.DEVICE == "petrel-p1" &&
            Build.MODEL == "Redbox Mini 6 velcom" &&
            Build.BRAND == "Allwinner" &&
            Build.HARDWARE == "sun50iw6p1"
        ) {
            return true
        }

        if (Build.MANUFACTURER == "dolphin" &&
            Build.BOARD == "exdroid" &&
            Build.DEVICE == "dolphin_fvd_p1" &&
            Build.MODEL == "S905W" &&
            Build.BRAND == "TVBOX" &&
            Build.HARDWARE == "sun8iw7p1"
        ) {
            return true
        }

        if (Build.MANUFACTURER == "Droidlogic" &&
            Build.BOARD == "stvs9" &&
            Build.DEVICE == "stvs9" &&
            Build.MODEL == "stvs9" &&
            Build.BRAND == "Droidlogic" &&
            Build.HARDWARE == "amlogic"
        ) {
            return true
        }

        return false
    }
}
