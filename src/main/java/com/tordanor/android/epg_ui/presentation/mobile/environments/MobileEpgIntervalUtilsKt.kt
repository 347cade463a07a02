/*
 * Two helpers for building a row's composite program entries. One grows a program group by one
 * item, and the other turns a finished group into the entry appended to the row's list.
 */
@file:JvmName("MobileEpgIntervalUtilsKt")

package com.tordanor.android.epg_ui.presentation.mobile.environments

import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.epg_ui.presentation.EpgCompositeUiProgram
import com.tordanor.android.epg_ui.presentation.date
import com.tordanor.android.epg_ui.presentation.endDate
import kotlinx.collections.immutable.toPersistentList

fun validateAndPutCompositeProgram(
    programs: ArrayList<EpgCompositeUiProgram>,
    compositeUiProgram: EpgCompositeUiProgram.GroupPrograms,
    minimumDuration: Long,
    channelId: Int,
) {
    val program = compositeUiProgram.foregroundProgram
    // Missing dates count as 0. A foreground program from 10:00 to 10:04 lasts 240000 ms, so with
    // a minimum of 300000 it is dropped.
    val programDuration = (program?.endDate ?: 0L) - (program?.date ?: 0L)
    // A group with more than one program stays a group. One with zero or one program becomes a
    // single entry spanning the group's xStart to xEnd.
    val uiProgram = if (compositeUiProgram.programs.size > 1) {
        // check minimum time
        if (programDuration < minimumDuration) {
            compositeUiProgram.copy(foregroundProgram = null)
        } else {
            compositeUiProgram
        }
    } else {
        val itemToShow = program
        val xEnd = compositeUiProgram.xEnd
        val xStart = compositeUiProgram.xStart
        if (itemToShow == null) {
            EpgCompositeUiProgram.NoProgram(
                xStart = xStart,
                xEnd = xEnd,
                rowNumber = channelId
            )
        } else {
            EpgCompositeUiProgram.Program(
                xStart = xStart,
                xEnd = xEnd,
                program = itemToShow,
                rowNumber = channelId
            )
        }
    }
    // The entry is always appended, so each call adds exactly one element.
    programs.add(uiProgram)
}

fun computeProgramToCompositePrograms(
    compositeUiProgram: EpgCompositeUiProgram.GroupPrograms,
    item: SmartCatchUpProgrammeItem?,
    isForegroundProgramMaximumRange: Boolean,
    offsetX: Float,
    groupProgramWidth: Float,
): EpgCompositeUiProgram.GroupPrograms {
    // The item is appended even when it is null.
    val pr = mutableListOf<SmartCatchUpProgrammeItem?>()
    compositeUiProgram.programs?.let { pr.addAll(it) }
    pr.add(item)
    // When the existing foreground program is not meant to be kept, the newly added item becomes
    // the foreground.
    val foregroundPr = if (isForegroundProgramMaximumRange) {
        compositeUiProgram.foregroundProgram
    } else {
        item
    }
    // totalWidth accumulates across calls: 120 plus an offsetX of 30 gives 150. endPointInterval
    // is replaced by groupProgramWidth, not added to it.
    return compositeUiProgram.copy(
        endPointInterval = groupProgramWidth,
        programsList = pr.toPersistentList(),
        foregroundProgram = foregroundPr,
        totalWidth = compositeUiProgram.totalWidth + offsetX
    )
}
