/*
 * Models the main catchup screen as one of three states that implement CatchupUiState: Empty,
 * Loading or Content.
 */
package com.tordanor.android.catchup_ui.presentation.common

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupModel
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.catchup_core.entity.CatchupsDto
import com.tordanor.android.catchup_core.entity.SelectedCatchupDto
import kotlinx.collections.immutable.PersistentList

/**
 * Sealed, so a when over these states can be exhaustive without an else branch.
 */
sealed class CatchupMainUiState : CatchupUiState {
    data object Empty : CatchupMainUiState()
    data object Loading : CatchupMainUiState()
    /**
     * The selections and DTOs are nullable, so Content can describe a partly filled screen. Only
     * types and featureState must always be present.
     */
    data class Content(
        val types: PersistentList<SourceDataType>,
        val selectedProgram: CatchupProgramme?,
        val selectedCatchup: Catchup?,
        val selectedDate: Long?,
        val catchups: CatchupsDto?,
        val selectedCatchupData: SelectedCatchupDto?,
        val featureState: CatchupModel.GlobalCatchupModelState,
    ) :
        CatchupMainUiState()
}
