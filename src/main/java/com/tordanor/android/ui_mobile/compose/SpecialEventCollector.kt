/*
 * Collects the view model's special event flow while the calling coroutine runs, passing each
 * event to one MainFrameEventCollector built over the same shared states.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.ThemeItem
import com.tordanor.android.base_core.domain.main_frame.MainFrameDomainModel
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel
import kotlinx.coroutines.flow.collectLatest

internal class SpecialEventCollector(
    private val appViewModel: MobileMainFrameViewModel,
    private val checkPermission: MutableState<Boolean>,
    private val model: MainFrameDomainModel,
    private val appThemeDelegate: MutableState<ThemeItem?>,
) {
    suspend operator fun invoke() {
        val collector = MainFrameEventCollector(checkPermission, model, appThemeDelegate)
        // collectLatest would cancel a handler still running when a newer event arrives, but this
        // handler never suspends.
        appViewModel.specialEventFlow.collectLatest { event ->
            collector(event)
        }
    }
}
