/*
 * Draws one of three settings sub-screens into a column, chosen by classId, each built as a
 * header, one or two body blocks and a BackHandler. In every branch the header's backCb and the
 * BackHandler call changeScreen with the same target, so the on-screen back arrow and the system
 * back gesture always lead to the same screen.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel

// Column content of the about screens: 0 - about, 1 - account, other - device information
@Suppress("FunctionName")
internal class MobileSettingsAboutColumnContent(
    private val changeScreen: (Any) -> Unit, private val model: SettingsUiModel,
    private val classId: Int,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        when (classId) {
            0 -> {
                MobileBaseHeaderPart(
                    title = LocalAppLocalizator.current.translateStringRes(R.string.about),
                    backCb = { changeScreen(SettingsDomainState.MainScreen) },
                    isBgVisiblePercent = MobileSettingsToaFloatLambda,
                )
                MobileSettingsLogo()
                MobileSettingsAboutBlock(model, changeScreen)
                // The about screen steps back to the main settings screen, matching the header's
                // backCb above.
                BackHandler { changeScreen(SettingsDomainState.MainScreen) }
            }

            1 -> {
                MobileBaseHeaderPart(
                    title = LocalAppLocalizator.current.translateStringRes(R.string.account),
                    backCb = { changeScreen(SettingsDomainState.About()) },
                    isBgVisiblePercent = MobileSettingsToaFloatLambda,
                )
                MobileSettingsAccountInfoBlock(model)
                // The change block appears only when both config flags are true; if either is
                // false, the account screen shows just the info block.
                if (AppConfigProvider.config.isPasswordChangeEnable &&
                    AppConfigProvider.config.isInAppCredentialChangeEnable
                ) {
                    MobileSettingsAccountChangeBlock(changeScreen)
                }
                // Account and device information both go back one level, to a new About() state,
                // rather than to MainScreen.
                BackHandler { changeScreen(SettingsDomainState.About()) }
            }

            else -> {
                MobileBaseHeaderPart(
                    title = LocalAppLocalizator.current.translateStringRes(R.string.device_information),
                    backCb = { changeScreen(SettingsDomainState.About()) },
                    isBgVisiblePercent = MobileSettingsToaFloatLambda,
                )
                MobileSettingsDeviceInfoBlock(model)
                // Matches the header's backCb, so system back from device information also returns
                // to a new About() state.
                BackHandler { changeScreen(SettingsDomainState.About()) }
            }
        }
    }
}
