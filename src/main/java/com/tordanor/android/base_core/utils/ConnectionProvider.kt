/*
 * Declares a source of connection state and a per-type network check. The extension answers that
 * check from a ConnectionParams.
 */
package com.tordanor.android.base_core.utils

import com.tordanor.android.base_core.domain.ConnectionType
import kotlinx.coroutines.flow.StateFlow

interface ConnectionProvider {
    fun listenState(): StateFlow<*>
    fun isNetworkEnableForType(type: ConnectionType): Boolean
}

/**
 * An empty set allows every type. Otherwise only the listed types are allowed.
 */
fun ConnectionParams.isNetworkEnable(type: ConnectionType): Boolean {
    return (networkTypes.isEmpty()) || (networkTypes.contains(type))
}
