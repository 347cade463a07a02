/*
 * Turns Retrofit responses that wrap localisation data into DataResult values. One shared helper
 * checks the envelope status and then either maps the payload or builds an error from the body and
 * the HTTP code. Three public functions supply the mapping for the full bundle, the language list
 * and one language's texts.
 */
package com.tordanor.android.data_net.i18n

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.localization.I18n
import com.tordanor.android.base_core.domain.localization.I18nBundle
import com.tordanor.android.base_core.domain.localization.Translations
import com.tordanor.android.data_net.STATUS_OK
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import java.util.Locale
import retrofit2.Response

/**
 * Each call stamps the current time and compares the language to the selected locale's language
 * ignoring case, so "EN" counts as current when "en" is selected. Missing translations give an
 * empty Translations.
 */
private fun i18n(language: String, translations: Translations?): I18n = I18n(
    translations = translations ?: Translations(),
    locale = Locale(language),
    isLoaded = 1,
    isCurrentLng = AppConfigProvider.config.selectedLanguageLocale.language.equals(language, ignoreCase = true),
    lastUpdateTime = System.currentTimeMillis(),
)

private fun <T, R> Response<PayloadContainerResponse<T>>.transformBody(map: (T?) -> R): DataResult<R> {
    val body = body()
    // A null body fails this check and takes the error branch, with a null message and error code
    // but the raw HTTP status code.
    return if (body?.status == STATUS_OK) {
        DataResult.success(map(body.payload))
    } else {
        DataResult.error(
            errorMessage = body?.message,
            errorHttpStatusCode = raw().code.toString(),
            errorCode = body?.errorCode,
            internalErrorResult = InternalErrorConvert.convert(body?.errorCode),
        )
    }
}

/**
 * All the languages the server has texts for, each with its texts.
 */
fun transformToI18nBundle(response: Response<PayloadContainerResponse<Content<I18nResponseItem>>>): DataResult<I18nBundle?> =
    response.transformBody { page -> I18nBundle(page?.content.orEmpty().map { i18n(it.language, it.translations) }) }

fun transformToLocalesList(response: Response<PayloadContainerResponse<List<I18nLanguagesResponse>>>): DataResult<List<Locale>> =
    response.transformBody { languages -> languages.orEmpty().map { Locale(it.code) } }

/**
 * The I18n is built for the language the caller passes, not for one named in the response.
 */
fun Response<PayloadContainerResponse<I18nTranslationsResponse>>.transformToI18n(language: String): DataResult<I18n> =
    transformBody { i18n(language, it?.translations) }
