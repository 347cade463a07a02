package com.tordanor.android.repository.localization

import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.localization.I18n
import com.tordanor.android.base_core.domain.localization.I18nRepository
import com.tordanor.android.data_db.db.i18n.I18nDataSourceImpl
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.localization.datasource.I18nNetDataSource
import java.util.Locale

/**
 * The app's texts: loaded from the server into the database, read from the database.
 */
class I18nRepositoryImpl(
    private val netDataSource: I18nNetDataSource,
    private val dataSource: I18nDataSourceImpl,
    private val sharedPreferences: SharedPreferencesGet,
) : I18nRepository {

    override fun getI18nLanguages(): List<Locale> = dataSource.getI18nLanguages()

    override suspend fun loadI18nLanguages(platform: String) {
        val result = netDataSource.api.getI18nLanguages(platform)
        if (result.requestStatus == RequestStatus.SUCCESS) {
            dataSource.insertLanguages(result.data.orEmpty().map { it.language })
        }
    }

    /**
     * The server is asked only for what changed since the last load; a failed load keeps the stored
     * texts.
     */
    override suspend fun loadI18n(platform: String) {
        val result = netDataSource.api.getI18n(platform, sharedPreferences.i18nLastUpdateTime.toString())
        val bundle = result.data
        if (result.requestStatus == RequestStatus.SUCCESS && bundle != null && bundle.list.isNotEmpty()) {
            dataSource.insertI18nTranslations(bundle)
            sharedPreferences.i18nLastUpdateTime = System.currentTimeMillis()
        }
    }

    /**
     * Null for a language whose texts were never loaded.
     */
    override fun getI18n(languageCode: String): I18n? =
        if (dataSource.getI18nLanguages().any { it.language == languageCode }) dataSource.getI18nTranslations(languageCode) else null
}
