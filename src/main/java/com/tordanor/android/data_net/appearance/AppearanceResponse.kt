/*
 * The answer with the provider's three optional styles, and its mapping to the app's
 * AppearanceData.
 */
package com.tordanor.android.data_net.appearance

import com.google.gson.annotations.SerializedName
import com.tordanor.android.base_core.domain.AppearanceData
import com.tordanor.android.data_net.rows.BackgroundResponse
import com.tordanor.android.data_net.rows.transform

/**
 * The provider's colours and backgrounds for the app.
 */
data class AppearanceResponse(
    @SerializedName("mainStyle") val mainStyle: BackgroundResponse? = null,
    @SerializedName("additionalStyle") val additionalStyle: BackgroundResponse? = null,
    @SerializedName("backgroundStyle") val backgroundStyle: BackgroundResponse? = null,
)

/**
 * Each style is converted on its own, and a missing one stays null; the order is main, additional,
 * background.
 */
fun AppearanceResponse.transform(): AppearanceData =
    AppearanceData(mainStyle?.transform(), additionalStyle?.transform(), backgroundStyle?.transform())
