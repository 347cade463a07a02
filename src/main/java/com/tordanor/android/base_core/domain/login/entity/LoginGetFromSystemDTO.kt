package com.tordanor.android.base_core.domain.login.entity

/**
 * The device identity sent with a sign-in: serial number and MAC address, and how each was made.
 */
data class LoginGetFromSystemDTO(
    val serialNumber: String,
    val macAddress: String,
    val macAddressType: String,
    val serialNumberType: String,
    val versionSerialNumberType: String
)
