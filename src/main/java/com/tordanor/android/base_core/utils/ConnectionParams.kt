/*
 * Holds the set of connection types that network use is allowed on.
 */
package com.tordanor.android.base_core.utils

import com.tordanor.android.base_core.domain.ConnectionType

data class ConnectionParams(val networkTypes: Set<ConnectionType>)
