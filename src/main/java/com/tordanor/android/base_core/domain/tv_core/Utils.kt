package com.tordanor.android.base_core.domain.tv_core

import com.tordanor.android.base_core.domain.tv_core.epg.BaseEpgProgramme

object Utils {
    /**
     * The programme on air now (start <= now < stop); null when none is.
     */
    fun getCurrentProgramme(programmes: List<BaseEpgProgramme>?): BaseEpgProgramme? {
        val now = System.currentTimeMillis()
        return programmes?.firstOrNull { it.startMillis <= now && now < it.stopMillis }
    }
}
