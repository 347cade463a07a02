package com.tordanor.android.base_core.domain.login.entity

/**
 * The account and device data a successful sign-in returns; it is stored for later launches.
 */
data class AccountData(
    val timezone: String?,
    val deviceISP: String?,
    val deviceIdentifier: String?,
    val apiVersion: String?,
    val deviceFirmware: String?,
    val packageName: String?,
    val deviceExternalIP: String?,
    val devices: String?,
    val defaultProfileId: String?,
    val accountNumber: String?,
    val version: String?,
    val expirationTime: String?,
    val profileId: String?,
    val providerId: String?,
    val packageId: String?,
    val subscriberName: String?,
    val deviceModel: String?,
    val location: String?,
    val screenSaverTime: Long?,
    val subscriberPin: String?,
    val subscriberId: String?,
    val logoUrl: String?,
    val lastName: String?,
    val startChannelId: Int?,
    val currentSubscriptionActive: Boolean?,
    val screensaverEnabled: Boolean?
)
