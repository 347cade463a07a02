/*
 * Holds an optional catch-up programme item together with a time value named now.
 */
package com.tordanor.android.epg_ui.presentation.stb

import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem

data class CurrentProgramData(
    val programmeItem: SmartCatchUpProgrammeItem?,
    val now: Long
)
