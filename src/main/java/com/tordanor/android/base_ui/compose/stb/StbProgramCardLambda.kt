/*
 * Composable callable object that stores every ProgramCard argument at construction and passes
 * them unchanged on each call, so a card can be handed around as a value and drawn later.
 * startTime and endTime may be null. The caller supplies the MutableInteractionSourceImpl instead
 * of it being created here.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class StbProgramCardLambda(
    private val startTime: Long?,
    private val endTime: Long?,
    private val name: String,
    private val isNeedDayPosition: Boolean,
    private val modifier: Modifier,
    private val isCatchup: Boolean,
    private val isLive: Boolean,
    private val isWithoutDay: Boolean,
    private val sourceItem: MutableInteractionSourceImpl,
    private val isCatchupStyle: Boolean,
    private val isFuture: Boolean,
) {
    @Composable
    operator fun invoke() {
        ProgramCard(
            startTime = startTime,
            endTime = endTime,
            name = name,
            isNeedDayPosition = isNeedDayPosition,
            modifier = modifier,
            isCatchup = isCatchup,
            isLive = isLive,
            isWithoutDay = isWithoutDay,
            sourceItem = sourceItem,
            isCatchupStyle = isCatchupStyle,
            isFuture = isFuture
        )
    }
}
