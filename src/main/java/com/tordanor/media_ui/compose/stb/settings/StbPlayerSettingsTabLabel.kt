/*
 * Draws a centred, bold tab title whose text is picked by classId and whose colour follows the
 * focus state of subSource.
 */
package com.tordanor.media_ui.compose.stb.settings

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.text.style.TextAlign
import co.appmastery.karostream.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold

// classId: 0 - subtitles, 1 - audio, otherwise quality
@Composable
fun ColumnScope.stbPlayerSettingsTabLabel(
    classId: Int,
    subSource: MutableInteractionSource,
) {
    // Tracks focus interactions emitted into subSource, so the colour only changes if the
    // focusable tab uses this same source.
    val isFocused by subSource.collectIsFocusedAsState()

    // A focused tab uses the primary text colour; other tabs use the secondary one.
    StbTextTitle2Bold(
        color = if (isFocused) appColors.textAndIcons.primary else appColors.textAndIcons.secondary,
        textAlign = TextAlign.Center,
        text = when (classId) {
            // Each label is translated through the app localizer at composition time.
            0 -> LocalAppLocalizator.current.translateStringRes(R.string.subtitles)
            1 -> LocalAppLocalizator.current.translateStringRes(R.string.button_audio)
            else -> LocalAppLocalizator.current.translateStringRes(R.string.quality)
        }
    )
}
