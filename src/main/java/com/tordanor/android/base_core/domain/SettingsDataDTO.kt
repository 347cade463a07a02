package com.tordanor.android.base_core.domain

/**
 * The account and device facts the settings screens show, as stored at sign-in.
 */
data class SettingsDataDTO(
    val timezone: String? = null,
    val deviceISP: String? = null,
    val deviceIdentifier: String? = null,
    val apiVersion: String? = null,
    val deviceFirmware: String? = null,
    val deviceExternalIP: String? = null,
    val devices: String? = null,
    val accountNumber: String? = null,
    val version: String? = null,
    val expirationTime: String? = null,
    val profileId: String? = null,
    val lastName: String? = null,
    val packageName: String? = null,
    val subscriberName: String? = null,
    val deviceModel: String? = null,
    val location: String? = null,
    val defaultProfileId: String? = null,
    val defaultProfileName: String? = null,
    val subscriberId: String? = null,
    val deviceSerial: String? = null,
    val deviceMac: String? = null,
)
