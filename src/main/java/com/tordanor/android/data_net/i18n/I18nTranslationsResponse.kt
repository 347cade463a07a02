/*
 * Wraps one language's texts; transformToI18n treats null as an empty Translations.
 */
package com.tordanor.android.data_net.i18n

import com.google.gson.annotations.SerializedName
import com.tordanor.android.base_core.domain.localization.Translations

data class I18nTranslationsResponse(@SerializedName("translations") val translations: Translations? = null)
