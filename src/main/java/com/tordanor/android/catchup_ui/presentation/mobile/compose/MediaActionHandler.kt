/*
 * Turns player control presses into app actions sent through onAction. Next and Prev read the
 * current selection and programme list from uiState, look up a neighbouring programme, and
 * dispatch a selection plus a skip analytics event only when that lookup gives a different
 * programme. Live maps straight to CatchupAction.Live. Back depends on device type, the catchup
 * config flag and the picture-in-picture state.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.getFeatureGlobalItem
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.android.catchup_ui.presentation.common.CatchupPlayerUiState
import com.tordanor.media_ui.compose.MediaAction

/**
 * Reads uiState but never writes it, so a selection change reaches the screen only through
 * onAction.
 */
class MediaActionHandler(
    private val onAction: (Action) -> Unit,
    private val isTablet: Boolean,
    private val mediaController: MediaController,
    private val uiState: MutableState<CatchupPlayerUiState.Content>,
) : (MediaAction) -> Unit {

    /**
     * Any MediaAction other than Next, Prev, Live or Back falls through and does nothing.
     */
    override fun invoke(action: MediaAction) {
        if (action == MediaAction.Next) {
            val nextProgram = getNewItemForSelect(
                uiState.value.selectedProgram,
                true,
                uiState.value.programs
            )
            // Nothing is logged or dispatched when the lookup returns null or the programme
            // already selected, so pressing at the end of the list is ignored.
            if (nextProgram != null && nextProgram.id != uiState.value.selectedProgram.id) {
                // With no analytics engine set, the event is dropped but the selection is still
                // dispatched.
                AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.SkipEvent)
                onAction(CatchupAction.SelectProgramAction(nextProgram))
            }
        } else if (action == MediaAction.Prev) {
            // The same lookup as for Next, with the flag set to false.
            val prevProgram = getNewItemForSelect(
                uiState.value.selectedProgram,
                false,
                uiState.value.programs
            )
            if (prevProgram != null && prevProgram.id != uiState.value.selectedProgram.id) {
                AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.SkipEvent)
                onAction(CatchupAction.SelectProgramAction(prevProgram))
            }
        } else if (action == MediaAction.Live) {
            onAction(CatchupAction.Live)
        } else if (action == MediaAction.Back) {
            // On a tablet with catchup enabled, Back always dispatches OnBack and the
            // picture-in-picture check below is skipped.
            if (isTablet && AppConfigProvider.config.isCatchupEnable) {
                onAction(CatchupAction.OnBack)
            } else {
                // In picture-in-picture, leave the player for the TV main screen
                if (mediaController.getPipState()) {
                    onAction(
                        BrainAction.NavigateAction(
                            NavigationItems.CATCH_UP_PLAYER,
                            NavigationItems.TV_MAIN_SCREEN,
                            getFeatureGlobalItem(NavigationItems.TV_MAIN_SCREEN),
                            null,
                            true
                        )
                    )
                } else {
                    // Not in picture-in-picture on a phone, or with catchup disabled, so Back is
                    // left to the catchup flow.
                    onAction(CatchupAction.OnBack)
                }
            }
        }
    }

}
