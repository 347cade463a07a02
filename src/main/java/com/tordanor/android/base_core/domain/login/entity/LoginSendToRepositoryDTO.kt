/*
 * Carries nullable login and device details for a repository, all defaulting to null, and reports
 * through reflection whether any of them is set. isEmpty reads each instance field of the runtime
 * class and answers false at the first set value, except that a Long of -1 counts as unset.
 */
package com.tordanor.android.base_core.domain.login.entity

data class LoginSendToRepositoryDTO(
    var timezone: String? = null,
    var deviceISP: String? = null,
    var deviceIdentifier: String? = null,
    var apiVersion: String? = null,
    var deviceFirmware: String? = null,
    var packageName: String? = null,
    var providerId: String? = null,
    var deviceExternalIP: String? = null,
    var devices: String? = null,
    var accountNumber: String? = null,
    var version: String? = null,
    var expirationTime: String? = null,
    var profileId: String? = null,
    var packageId: String? = null,
    var subscriberName: String? = null,
    var deviceModel: String? = null,
    var location: String? = null,
    var subscriberPin: String? = null,
    var defaultProfileId: String? = null,
    var screenSaverTime: Long? = null,
    var logoUrl: String? = null,
    var subscriberId: String? = null,
    var isGuestMode: Boolean? = null,
    var lastName: String? = null,
    var startChannelId: Int? = null,
    var screensaverEnabled: Boolean? = null
) {
    /**
     * A fresh instance gives true, and so does one with only screenSaverTime = -1; screenSaverTime
     * = 0, or isGuestMode = false, gives false.
     */
    fun isEmpty(): Boolean {
        var medium = true
        val fields = this::class.java.declaredFields
        for (f in fields) {
            // Only the instance's properties count; a static field (the Compose compiler adds
            // $stable) is not stored login data.
            if (java.lang.reflect.Modifier.isStatic(f.modifiers)) continue
            try {
                // Kotlin properties are backed by private fields, so reading them needs this.
                f.isAccessible = true
                if (f.get(this) != null) {
                    medium = false
                    // A Long field holding -1 still counts as unset
                    if (f.get(this) is Long && f.get(this) == -1L) {
                        medium = true
                    }
                    if (!medium) return false
                }
            } catch (ignored: Exception) {
                // An unreadable field is skipped and so counts as unset.
                println("Exception occured in processing")
            }
        }
        return medium
    }
}
