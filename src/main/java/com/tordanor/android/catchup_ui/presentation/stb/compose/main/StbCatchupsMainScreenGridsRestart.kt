/*
 * Captures every argument of StbCatchupsMainScreenGrids at construction and passes them on
 * unchanged when its composable invoke runs. Holding them in one object lets the grids be
 * recomposed later with exactly the same values.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_ui.compose.stb.CustomFocusManager
import com.tordanor.android.catchup_core.entity.SelectedCatchupDto

import kotlinx.collections.immutable.PersistentList

internal class StbCatchupsMainScreenGridsRestart(
    private val modifier: Modifier,
    private val selectedProgramId: Int?,
    private val selectedCatchup: Catchup?,
    private val selectedCatchupData: SelectedCatchupDto,
    private val catchups: PersistentList<Catchup>,
    private val selectedDate: Long?,
    private val onAction: (Any) -> Unit,
    private val requester: FocusRequester,
    private val customFocusManagerForChannels: CustomFocusManager,
    private val customFocusManagerForDates: CustomFocusManager,
    private val customFocusManagerForPrograms: CustomFocusManager,
    private val isInitialFocusEnable: Boolean
) {
    @Composable
    fun invoke() {
        // Arguments go by position, so they must follow the parameter order of
        // StbCatchupsMainScreenGrids. Swapping the three CustomFocusManager values would still
        // compile.
        StbCatchupsMainScreenGrids(
            modifier,
            selectedProgramId,
            selectedCatchup,
            selectedCatchupData,
            catchups,
            selectedDate,
            onAction,
            requester,
            customFocusManagerForChannels,
            customFocusManagerForDates,
            customFocusManagerForPrograms,
            isInitialFocusEnable
        )
    }
}
