/*
 * Stores the arguments of one StbSettingsNetworkMessage call so it can be run again with the
 * Composer it is given. The invoke method replays the stored values and ignores its own
 * changedFlags. It passes changed with its lowest bit set through updateChangedFlags, and passes
 * default unchanged.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class StbSettingsNetworkMessageRecompose(
    val textIdPrimary: Int,
    val visible: Boolean,
    val iconBackgroundId: Int,
    val iconImagedId: Int,
    val textIdSecondary: Int?,
    val changed: Int,
    val default: Int
) :
    Function2<
        Composer,
        Int,
        Unit
        > {
    override operator fun invoke(composer: Composer, changedFlags: Int) {
        StbSettingsNetworkMessage(
            textIdPrimary, visible, iconBackgroundId, iconImagedId, textIdSecondary,

            composer,
            updateChangedFlags(
                changed or 1
            ),
            default
        )
    }
}
