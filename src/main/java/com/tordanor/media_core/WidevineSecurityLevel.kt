package com.tordanor.media_core

/**
 * Widevine "securityLevel" property of the device's MediaDrm: L1 is hardware backed, L3 software
 * only.
 */
enum class WidevineSecurityLevel {
    L1,
    L2,
    L3,
}
