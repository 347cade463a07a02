package com.tordanor.android.catchup_core.entity

import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.PersistentMap

/**
 * Programme lookup depends on Catchup's equals and hashCode, since Catchup is the map key.
 */
data class SelectedCatchupDto(val data: PersistentMap<Catchup, PersistentList<CatchupProgramme>>, val catchupId: Int)
