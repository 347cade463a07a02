package com.tordanor.android.base_core.domain

/**
 * Kinds of network the device can be on.
 */
enum class ConnectionType {
    WIFI, CELLULAR, ETHERNET
}
