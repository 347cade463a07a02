/*
 * Plain data holder grouping two optional identifiers, an expiry time, a removal flag and an
 * optional exception.
 */
package com.tordanor.media_ui.players

data class DrmResult(
    val drmPsshKid: String?,
    val keyId: ByteArray?,
    val expirationTime: Long,
    val remove: Boolean,
    val e: Exception?,
)
