/*
 * JSON body that starts a phone sign-in with the phone number.
 */
package com.tordanor.android.data_net.login.login_via_phone

import com.google.gson.annotations.SerializedName

data class InitLoginViaPhoneRequestBody(@SerializedName("phoneNumber") val phoneNumber: String)
