/*
 * Declares an engine that reports whether it is active and holds a delay time. The engine can
 * erase that delay and takes errors either as an InternalErrorResult or as a nullable code string.
 */
package com.tordanor.android.base_core

import com.tordanor.android.base_core.domain.InternalErrorResult

interface ServerRelaxEngine {
    val isActive: Boolean
    val delayTime: Int
    fun eraseDelayTime()
    fun checkIfDelayNeeded(errorResult: InternalErrorResult)
    fun checkIfDelayNeededCode(code: String?)
}
