/*
 * Renders the device section of the mobile settings screen as seven labelled rows: model, serial,
 * MAC, identifier, external IP, ISP and timezone. Dividers separate the rows. Titles are localized
 * string resources translated through LocalAppLocalizator. Values come straight from the model's
 * settings DTO without formatting, so a missing DTO shows every value as null. Like the account
 * section, invoke extends ColumnScope and must be called inside a Column.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import co.appmastery.karostream.R as unifyR
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel

class MobileSettingsDeviceInfoContent(private val model: SettingsUiModel) {
    @Composable
    fun ColumnScope.invoke() {
        MobileSettingsInfoItem(
            title = LocalAppLocalizator.current.translateStringRes(unifyR.string.device_model),
            value = model.settingsDataDTO?.deviceModel
        )
        MobileSettingsDivider()
        MobileSettingsInfoItem(
            title = LocalAppLocalizator.current.translateStringRes(unifyR.string.your_serial),
            value = model.settingsDataDTO?.deviceSerial
        )
        MobileSettingsDivider()
        MobileSettingsInfoItem(
            title = LocalAppLocalizator.current.translateStringRes(unifyR.string.your_mac),
            value = model.settingsDataDTO?.deviceMac
        )
        MobileSettingsDivider()
        MobileSettingsInfoItem(
            title = LocalAppLocalizator.current.translateStringRes(unifyR.string.device_id),
            value = model.settingsDataDTO?.deviceIdentifier
        )
        // External IP and ISP are shown as stored in the DTO; this class does not look them up.
        MobileSettingsDivider()
        MobileSettingsInfoItem(
            title = LocalAppLocalizator.current.translateStringRes(unifyR.string.external_ip),
            value = model.settingsDataDTO?.deviceExternalIP
        )
        MobileSettingsDivider()
        MobileSettingsInfoItem(
            title = LocalAppLocalizator.current.translateStringRes(unifyR.string.isp),
            value = model.settingsDataDTO?.deviceISP
        )
        MobileSettingsDivider()
        // Dividers appear only between rows, so no divider follows this final timezone row.
        MobileSettingsInfoItem(
            title = LocalAppLocalizator.current.translateStringRes(unifyR.string.timezone),
            value = model.settingsDataDTO?.timezone
        )
    }
}
