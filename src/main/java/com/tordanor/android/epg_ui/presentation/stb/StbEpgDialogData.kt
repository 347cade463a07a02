/*
 * Carries the EPG item, an optional selected programme, a callback run on a correct PIN, and a
 * supplier of the time flow.
 */
package com.tordanor.android.epg_ui.presentation.stb

import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KFunction0

data class StbEpgDialogData(
    val epgItem: EpgItem,
    val selectedProgram: SmartCatchUpProgrammeItem?,
    val onPinCorrect: () -> Unit,
    val timeFlow: KFunction0<StateFlow<Long>>
)
