/*
 * Renders the account section of the mobile settings screen as four labelled rows separated by
 * dividers, all read from the model's optional settings DTO. Only the expiration time is
 * reformatted before display; the other values pass through as stored, so a missing DTO leaves
 * each value null. Because invoke extends ColumnScope, it is called from inside a Column with this
 * instance in scope.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import co.appmastery.karostream.R as unifyR
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel

class MobileSettingsAccountInfoContent(private val model: SettingsUiModel) {
    @Composable
    fun ColumnScope.invoke() {
        // Parses the stored expiration time and reformats it as abbreviated month, two-digit day
        // and four-digit year; a null DTO or time gives null.
        val formattedTime = try {
            with(DateFormatUtils) {
                model.settingsDataDTO?.expirationTime?.toDate()?.formatTo("MMM dd, yyyy")
            }
        } catch (e: Exception) {
            model.settingsDataDTO?.expirationTime
        }

        MobileSettingsInfoItem(
            title = LocalAppLocalizator.current.translateStringRes(unifyR.string.expiration_time),
            value = formattedTime
        )
        MobileSettingsDivider()
        MobileSettingsInfoItem(
            title = LocalAppLocalizator.current.translateStringRes(unifyR.string.account_id),
            value = model.settingsDataDTO?.accountNumber
        )
        MobileSettingsDivider()
        MobileSettingsInfoItem(
            title = LocalAppLocalizator.current.translateStringRes(unifyR.string.organization),
            value = model.settingsDataDTO?.packageName
        )
        MobileSettingsDivider()
        MobileSettingsInfoItem(
            title = LocalAppLocalizator.current.translateStringRes(unifyR.string.devices),
            value = model.settingsDataDTO?.devices
        )
    }
}
