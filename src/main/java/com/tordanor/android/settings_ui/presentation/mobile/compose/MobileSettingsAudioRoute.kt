/*
 * Forwards to one of three settings screens according to classId: MobileSettingsAudio for 0,
 * MobileSettingsLanguages for 1 and MobileSettingsSubtitles otherwise. Each receives the stored
 * changeScreen and onAction.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import okio.Okio
import okio.Utf8

class MobileSettingsAudioRoute(
    private val changeScreen: (SettingsScreenState) -> Unit,
    private val onAction: (SettingsAction) -> Unit,
    private val changed: Int,
    private val classId: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * The incoming flags are ignored; the stored changed value, with bit 0b0001 set, goes through
     * Updater.updateChangedFlags.
     */
    override fun invoke(composer: Composer, flags: Int) {
        when (classId) {
            0 -> {
                Okio.MobileSettingsAudio(changeScreen, onAction, composer, Updater.updateChangedFlags(changed or 0b0001))

            }

            1 -> {
                Utf8.MobileSettingsLanguages(changeScreen, onAction, composer, Updater.updateChangedFlags(changed or 0b0001))

            }

            else -> {
                Utf8.MobileSettingsSubtitles(changeScreen, onAction, composer, Updater.updateChangedFlags(changed or 0b0001))

            }
        }
    }
}
