/*
 * Builds a User-Agent string from the JVM http.agent property, the given OkHttp version, the
 * device build fields, the SDK level with its codename, and the app flavour and version.
 */
package com.tordanor.android.base_core.utils

import com.tordanor.android.base_core.domain.SystemProvider

/**
 * The result has the shape "<agent> <okHttpVersion> DEVICE/MODEL(MANUFACTURER,BOARD,BRAND)
 * Android/SDK(CODENAME) <tag>/flavour(version)". A null provider or a missing property puts the
 * text "null" in its place.
 */
fun formUserAgent(provider: SystemProvider?, okHttpVersion: String) =
    with(StringBuilder()) {
        append(

            "${System.getProperty("http.agent")}" +
                    " $okHttpVersion " +
                    android.os.Build.DEVICE + "/" +
                    android.os.Build.MODEL + "(" +
                    android.os.Build.MANUFACTURER + "," +
                    android.os.Build.BOARD + "," +
                    android.os.Build.BRAND + ")" + " " +
                    "Android" + "/" +
                    android.os.Build.VERSION.SDK_INT + "(" +
                    android.os.Build.VERSION.CODENAME + ")" + " " +
                    "NoraGO" + "/" +
                    provider?.flavourName + "(" +
                    provider?.getAppVersionName() + ")"
        )
        toString()
    }
