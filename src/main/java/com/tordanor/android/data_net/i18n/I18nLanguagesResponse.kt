/*
 * A language code the server has texts for; transformToLocalesList makes a Locale from it.
 */
package com.tordanor.android.data_net.i18n

import com.google.gson.annotations.SerializedName

data class I18nLanguagesResponse(@SerializedName("code") val code: String)
