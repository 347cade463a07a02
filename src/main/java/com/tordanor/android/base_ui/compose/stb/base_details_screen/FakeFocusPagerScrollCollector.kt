/*
 * Keeps a Compose pager in step with the fake-focus engine's details-screen state, scrolling to
 * each new selected grid index with or without animation.
 */
package com.tordanor.android.base_ui.compose.stb.base_details_screen

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.flow.collectLatest

class FakeFocusPagerScrollCollector constructor(
    private val fakeFocusEngine: StbFakeFocusEngine,
    private val listState: PagerState
) {

    suspend fun run() {
        // collectLatest cancels a running scroll when newer state arrives, so the pager ends on
        // the latest index.
        fakeFocusEngine.fakeFocusDetailsScreenState.collectLatest { state ->
            if (state.isAnimate) {
                listState.animateScrollToPage(state.currentSelectedGridIndex)
            } else {
                listState.scrollToPage(state.currentSelectedGridIndex)
            }
        }
    }
}
