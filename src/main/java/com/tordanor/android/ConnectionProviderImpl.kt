/*
 * Maps the device's default network to a set of connection kinds (Wi-Fi, cellular, Ethernet) and
 * publishes it as a state flow. The state is seeded from the active network at construction. After
 * that, a default-network callback registered in init rewrites it, so listenState and
 * isNetworkEnableForType read the latest callback result.
 */
package com.tordanor.android

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.tordanor.android.base_core.domain.ConnectionType
import com.tordanor.android.base_core.utils.ConnectionParams
import com.tordanor.android.base_core.utils.ConnectionProvider
import com.tordanor.android.base_core.utils.isNetworkEnable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Follows the device's default network: the state holds the kinds of network it currently runs
 * over (an empty set while that is unknown, which allows every kind).
 */
class ConnectionProviderImpl(context: Context) : ConnectionProvider {
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * With no active network, the capabilities are null and the initial set is empty.
     */
    private val state = MutableStateFlow(ConnectionParams(networkTypes(connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork))))

    init {
        connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                // This is also called when the default switches to another network, so the set
                // follows the new one.
                state.value = ConnectionParams(networkTypes(networkCapabilities))
            }

            override fun onLost(network: Network) {
                state.value = ConnectionParams(emptySet())
            }
        })
    }

    override fun listenState(): StateFlow<ConnectionParams> = state

    override fun isNetworkEnableForType(type: ConnectionType): Boolean = state.value.isNetworkEnable(type)

    private fun networkTypes(capabilities: NetworkCapabilities?): Set<ConnectionType> = buildSet {
        // A transport other than these three adds nothing, so such a network also yields an empty
        // set.
        if (capabilities == null) return@buildSet
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) add(ConnectionType.WIFI)
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) add(ConnectionType.CELLULAR)
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) add(ConnectionType.ETHERNET)
    }
}
