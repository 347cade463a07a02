/*
 * Holds the error screen's flags, device identifiers and phone list; with no equals override, two
 * instances are equal only when identical.
 */
package com.tordanor.android.error_core.entity

class ErrorScreenModel(
    val noInternet: Boolean,
    val isChangeCredentialBtnVisible: Boolean,
    val isChangePidBtnVisible: Boolean,
    val isTryAgainBtnVisible: Boolean,
    val isGeoblock: Boolean,
    val isSubExpired: Boolean,
    val serialNumber: String?,
    val mac: String?,
    val isChangePinEnable: Boolean,
    val phonesList: List<*>,
    val isRedirectToPortal: Boolean,
)
