package com.tordanor.android.epg_ui.presentation

import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import kotlinx.collections.immutable.PersistentList

/**
 * A cell of a channel's row in one interval of the guide, placed from xStart to xEnd (grid px).
 */
sealed class EpgCompositeUiProgram {
    abstract val xStart: Float
    abstract val xEnd: Float

    /**
     * One programme. A placeholder for an interval without programmes names its channel row and
     * interval instead of a place.
     */
    data class Program(
        val program: SmartCatchUpProgrammeItem,
        val epgItem: EpgItem? = null,
        val interval: TimeIntervalParams? = null,
        override val xStart: Float = 0f,
        override val xEnd: Float = 0f,
        val rowNumber: Int = 0,
    ) : EpgCompositeUiProgram() {
        var isClicked: Boolean = false
        var isInProgress: Boolean = false
        var isClovertAnimated: Boolean = false
    }

    /**
     * Programmes too narrow to tap alone, shown as one cell; the foreground one is named in it.
     */
    data class GroupPrograms(
        val startPointInterval: Float,
        val endPointInterval: Float,
        val programsList: PersistentList<SmartCatchUpProgrammeItem?>,
        val foregroundProgram: SmartCatchUpProgrammeItem?,
        val totalWidth: Float,
        val channelId: Int,
    ) : EpgCompositeUiProgram() {
        override val xStart: Float get() = startPointInterval
        override val xEnd: Float get() = endPointInterval
        val programs: PersistentList<SmartCatchUpProgrammeItem?> get() = programsList
    }

    data class NoProgram(override val xStart: Float, override val xEnd: Float, val rowNumber: Int) : EpgCompositeUiProgram()
}
