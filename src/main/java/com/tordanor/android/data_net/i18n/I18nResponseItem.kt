package com.tordanor.android.data_net.i18n

import com.google.gson.annotations.SerializedName
import com.tordanor.android.base_core.domain.localization.Translations

/**
 * The texts of one language, keyed as the Translations fields are named.
 */
data class I18nResponseItem(
    @SerializedName("language") val language: String,
    @SerializedName("translations") val translations: Translations? = null,
)
