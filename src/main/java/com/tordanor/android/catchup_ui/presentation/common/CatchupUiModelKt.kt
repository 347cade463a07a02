/*
 * The JvmName annotation sets CatchupUiModelKt as the JVM class name for these top-level
 * functions. Combines a CatchupModel with caller-supplied catchups, a selected catchup DTO and
 * types into one CatchupUiModel.
 */
@file:JvmName("CatchupUiModelKt")

package com.tordanor.android.catchup_ui.presentation.common

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.getCategoryFromTypeTv
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupModel
import com.tordanor.android.catchup_core.entity.CatchupsDto
import com.tordanor.android.catchup_core.entity.SelectedCatchupDto
import kotlinx.collections.immutable.PersistentList

/**
 * catchups, selectedCatchupDto and types pass through unchanged. selectedCategory is computed from
 * model.globalState.type, so it always tracks the same global state stored in the state field.
 */
fun generateCatchupUIModel(
    model: CatchupModel,
    catchups: CatchupsDto?,
    selectedCatchupDto: SelectedCatchupDto?,
    types: PersistentList<SourceDataType>?,
): CatchupUiModel =
    CatchupUiModel(
        selectedCatchup = model.selectedCatchup,
        selectedData = model.selectedDateForCurrentCatchup,
        selectedProgram = model.selectedProgramme,
        state = model.globalState,
        catchupList = catchups,
        selectedCatchupDto = selectedCatchupDto,
        types = types,
        selectedCategory = model.globalState.type.getCategoryFromTypeTv(),
    )
