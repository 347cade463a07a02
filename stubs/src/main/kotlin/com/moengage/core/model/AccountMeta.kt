// Stand-in for com.moengage:moe-android-sdk (not served here): the account a result belongs to, and
// a device location.
package com.moengage.core.model

class AccountMeta(val appId: String)

data class GeoLocation(val latitude: Double, val longitude: Double)
