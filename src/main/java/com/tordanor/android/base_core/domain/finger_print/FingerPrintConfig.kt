/*
 * Plain holder of server and subject lists, token, username, password and reply subject, every
 * field nullable and not marked serializable.
 */
package com.tordanor.android.base_core.domain.finger_print

data class FingerPrintConfig(
    val servers: ArrayList<String>?,
    val subjects: ArrayList<String>?,
    val token: String?,
    val username: String?,
    val password: String?,
    val replySubject: String?,
)
