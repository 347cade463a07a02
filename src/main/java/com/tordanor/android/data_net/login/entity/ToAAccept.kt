package com.tordanor.android.data_net.login.entity

import com.google.gson.annotations.SerializedName

/**
 * The subscriber's answer to the terms of agreement.
 */
data class ToAAccept(@SerializedName("accepted") val accepted: Boolean)
