/*
 * Handles profile activation and reads of stored settings. Activation goes through the login
 * network source's api, and the stored maintenance time in shared preferences is cleared only when
 * the status is SUCCESS. Stored settings are read straight from shared preferences.
 */
package com.tordanor.android.repository.settings

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.repository.login.data_source.LoginNetDataSource
import com.tordanor.android.repository.settings.data_source.SettingsSharedPrefDataSource

class SettingsRepositoryImpl(
    val dataSource: SettingsSharedPrefDataSource,
    val dataLoginNetDataSource: LoginNetDataSource
) {

    suspend fun activateProfile(profileId: String): DataResult<*> {
        val result = dataLoginNetDataSource.api.activateProfile(profileId)
        if (result.requestStatus is RequestStatus.SUCCESS) {
            dataSource.sharedPreferencesGet.clearMaintenanceTime()
        }
        // A non-success result is returned unchanged, and the stored maintenance time stays in
        // place.
        return result
    }

    fun getStoredSettingsData(): SettingsDataDTO {
        return dataSource.sharedPreferencesGet.getStoredSettingsData()
    }
}
