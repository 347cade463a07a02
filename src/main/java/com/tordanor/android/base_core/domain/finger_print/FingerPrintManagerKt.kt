/*
 * A placeholder id and a default HIDE_WATERMARK fingerprint, both using "-1".
 */
package com.tordanor.android.base_core.domain.finger_print

internal const val defaultFingerPrintId = "-1"

internal val defaultFinger = FingerPrint("-1", Type.HIDE_WATERMARK, Payload("-1"))
