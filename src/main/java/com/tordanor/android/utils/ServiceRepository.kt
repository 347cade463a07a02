/*
 * Fetches a shopping-cart access token through the settable apiGet and returns null when apiGet is
 * unset.
 */
package com.tordanor.android.utils

import com.tordanor.android.repository.gateways.net.ApiGet

object ServiceRepository {
    var apiGet: ApiGet? = null

    suspend fun getShoppingCartToken(): String? {
        apiGet?.let { client ->
            return client.getShoppingCartToken()?.data?.accessToken
        }
        return null
    }
}
