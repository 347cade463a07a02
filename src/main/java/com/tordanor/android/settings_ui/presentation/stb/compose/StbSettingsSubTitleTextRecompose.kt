/*
 * Stores the arguments of one StbSettingsSubTitleText call and replays them with the Composer that
 * invoke receives. The incoming changedFlags are ignored. The changed value gets its lowest bit
 * set through updateChangedFlags, and default passes through unchanged.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class StbSettingsSubTitleTextRecompose(
    val titleText: Int,
    val textAlign: Int,
    val modifier: Modifier,
    val textColor: Color,
    val changed: Int,
    val default: Int
) :
    Function2<
        Composer,
        Int,
        Unit
        > {
    override operator fun invoke(composer: Composer, changedFlags: Int) {
        StbSettingsSubTitleText(
            titleText, textAlign,

            modifier, textColor,

            composer,
            updateChangedFlags(
                changed or 1
            ),
            default
        )
    }
}
