package com.tordanor.android.data_net.login.entity

import com.google.gson.annotations.SerializedName
import java.util.HashMap

/**
 * Country names by ISO code.
 */
data class CountriesPayloadResponse(@SerializedName("countries") val countries: HashMap<String, String>? = null)
