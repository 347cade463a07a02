package com.tordanor.android.epg_ui.presentation.stb

import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem

/**
 * A channel's programmes in the order they go on air.
 */
object EpgSortComparator : Comparator<SmartCatchUpProgrammeItem> {
    override fun compare(a: SmartCatchUpProgrammeItem, b: SmartCatchUpProgrammeItem): Int = a.startMillis.compareTo(b.startMillis)
}
