/*
 * The status of a registration as a raw string, possibly null.
 */
package com.tordanor.android.data_net.in_app_registration.response

import com.google.gson.annotations.SerializedName

data class RegisterStatusResponse(@SerializedName("status") val status: String? = null)
