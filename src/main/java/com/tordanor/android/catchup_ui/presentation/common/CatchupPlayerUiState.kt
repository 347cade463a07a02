/*
 * Models the catchup player screen as either Loading or Content.
 */
package com.tordanor.android.catchup_ui.presentation.common

import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import kotlinx.collections.immutable.PersistentList

sealed class CatchupPlayerUiState : CatchupUiState {
    data object Loading : CatchupPlayerUiState()
    /**
     * Unlike the main screen's Content, every field here is non-null, so this state can only be
     * built once a programme, a catchup and a date are all known.
     */
    data class Content(
        val programs: PersistentList<CatchupProgramme>,
        val selectedProgram: CatchupProgramme,
        val selectedCatchup: Catchup,
        val selectedDate: Long,
    ) : CatchupPlayerUiState()
}
