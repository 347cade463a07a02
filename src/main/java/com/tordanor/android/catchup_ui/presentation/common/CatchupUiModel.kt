/*
 * Holds a flat snapshot of a CatchupModel's selections and global state, together with catchup
 * DTOs, source types and a TV category; generateCatchupUIModel builds it.
 */
package com.tordanor.android.catchup_ui.presentation.common

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupModel
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.catchup_core.entity.CatchupsDto
import com.tordanor.android.catchup_core.entity.SelectedCatchupDto
import kotlinx.collections.immutable.PersistentList

/**
 * selectedData carries the model's selectedDateForCurrentCatchup. Unlike
 * CatchupMainUiState.Content, types may be null here, while selectedCategory is always non-null.
 */
data class CatchupUiModel(
    val selectedCatchup: Catchup?,
    val selectedData: Long?,
    val selectedProgram: CatchupProgramme?,
    val state: CatchupModel.GlobalCatchupModelState,
    val catchupList: CatchupsDto?,
    val selectedCatchupDto: SelectedCatchupDto?,
    val types: PersistentList<SourceDataType>?,
    val selectedCategory: TvCategory,
)
