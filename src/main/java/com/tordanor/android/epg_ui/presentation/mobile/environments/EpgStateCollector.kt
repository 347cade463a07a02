/*
 * Copies each value it collects into the controller's global EPG state as activeChannelId, leaving
 * every other field unchanged.
 */
package com.tordanor.android.epg_ui.presentation.mobile.environments

import kotlinx.coroutines.flow.FlowCollector

class EpgStateCollector(
    private val controller: MobileEpgController,
) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        controller._globalEpgState.value =
            controller.globalEpgState.value.copy(
                activeChannelId = value
            )
    }
}
