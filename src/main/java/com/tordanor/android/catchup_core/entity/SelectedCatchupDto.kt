package com.tordanor.android.catchup_core.entity

import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.PersistentMap

/**
 * The programmes of one catch-up channel, keyed by the start of their day.
 */
data class SelectedCatchupDto(val data: PersistentMap<Long, PersistentList<CatchupProgramme>>, val catchupId: Int)
