package com.tordanor.android.utils.device

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings

/**
 * True on a set-top box: the device runs in television UI mode or has the leanback (Android TV)
 * feature. Mobile or STB screens are chosen by this.
 */
fun isDeviseTVBox(context: Context): Boolean =
    (context.resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION ||
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)

/**
 * How the device navigates without touch, as the configuration reports it ("dpad", "trackball",
 * "wheel", "nonav" or "undefined").
 */
fun getNavigationMethodConfiguration(context: Context): String = when (context.resources.configuration.navigation) {
    Configuration.NAVIGATION_DPAD -> "dpad"
    Configuration.NAVIGATION_TRACKBALL -> "trackball"
    Configuration.NAVIGATION_WHEEL -> "wheel"
    Configuration.NAVIGATION_NONAV -> "nonav"
    else -> "undefined"
}

@SuppressLint("HardwareIds")
fun getAndroidId(context: Context): String =
    Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

/**
 * The device's hardware as one line for the crash reports, e.g.
 * "manufacturer=Google, model=Pixel 7, hardware=tensor, androidId=..., mac=...".
 */
fun getHardwareInfo(androidId: String, macAddress: String): String =
    "manufacturer=${Build.MANUFACTURER}, model=${Build.MODEL}, hardware=${Build.HARDWARE}, androidId=$androidId, mac=$macAddress"
