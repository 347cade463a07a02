/*
 * Lays out the text block of a channel card inside an AnimatedVisibility content scope. The block
 * is a vertically centered column with the channel name and, under it, an optional program title.
 * Its width is capped by descriptionScale, a Dp State that an animation can drive. It is moved off
 * the logo by logoPadding, given in dp. The scope parameter is never read.
 */
package com.tordanor.android.base_ui.compose.stb.channels

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold

// Channel name and, when present, the program name next to the logo.
internal class StbChannelTypeCardContentDefaultLambda2(
    private val logoPadding: Float,
    private val descriptionScale: State<Dp>,
    private val channelNameStr: String,
    private val channelLinesCount: Int,
    private val programNameResult: String,
    private val programLinesCount: Int,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
    ) {
        // Reading descriptionScale.value during composition ties the column width to the State, so
        // the column is laid out again as the value changes. logoPadding is a raw Float turned
        // into dp; for example, 12f becomes 12.dp.
        Column(
            modifier = Modifier
                .fillMaxHeight(1f)
                .widthIn(max = descriptionScale.value)
                .padding(start = logoPadding.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Center
        ) {
            // The channel name always appears and is limited to channelLinesCount lines.
            StbTextBody1Bold(
                string = channelNameStr,
                textColor = appColors.textAndIcons.secondary,
                maxLine = channelLinesCount,
                modifier = Modifier,
            )
            // An empty programNameResult drops the title and its bottom padding. Only the channel
            // name is then left, centered in the column.
            if (programNameResult.isNotEmpty()) {
                StbTextTitle2Bold(
                    textColor = appColors.textAndIcons.primary,
                    maxLine = programLinesCount,
                    modifier = Modifier.padding(bottom = appDimens.value4dp),
                    string = programNameResult,
                )
            }
        }
    }
}
