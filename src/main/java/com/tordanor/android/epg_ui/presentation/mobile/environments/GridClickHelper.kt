package com.tordanor.android.epg_ui.presentation.mobile.environments

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.epg_ui.presentation.EpgCompositeUiProgram

/**
 * A cell of the guide tapped on a channel's row.
 */
data class ClickedProgramDto(val epgItem: EpgItem, val clickedProgram: EpgCompositeUiProgram?)

/**
 * Which cell of the mobile guide is open in the programme dialog; null while none is.
 */
class GridClickHelper {
    var clickedProgram: ClickedProgramDto? by mutableStateOf(null)
        private set

    fun onSelect(program: ClickedProgramDto) {
        clickedProgram = program
    }

    fun onClose() {
        clickedProgram = null
    }
}

val LocalProgramClickHelper = staticCompositionLocalOf { GridClickHelper() }

/**
 * The holder's programme cells by interval index. The map is one instance throughout; count tells
 * successive values apart.
 */
data class IntervalsMap(
    val map: androidx.collection.MutableScatterMap<Int, List<EpgCompositeUiProgram>>,
    val count: Int,
)

/**
 * The rows of the mobile guide as built for the gestures: each channel's line with its cells by
 * interval, and whether the line is focused or shows a programme's details.
 */
class InitLineDataUpdateStateData(val data: MutableList<RemoteOnProgressUpdate>) {
    class RemoteOnProgressUpdate(val uiEpgChannelData: UiEpgChannelData, val data: List<LineData>)

    class UiEpgChannelData(val channelId: Int)

    class LineData(
        val isFocused: MutableState<Boolean>,
        var showProgramDetails: Boolean,
        val groupedIntervalPrograms: List<IntervalPrograms>,
    )

    class IntervalPrograms(val programs: List<EpgCompositeUiProgram>?)
}
