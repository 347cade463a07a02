/*
 * Subscribes to the view model's announcement state inside the supplied coroutine scope and hands
 * each qualifying list to the popup controller as visible. Nothing is collected until start is
 * called, and the collector runs until announcementScope is cancelled.
 */
package com.tordanor.android.ui_mobile.compose

import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/** collects announcement lists from the view model and pushes each non-empty one to the popup controller */
class AnnouncementsLaunchBlock(
    private val announcementScope: CoroutineScope,
    private val appViewModel: MobileMainFrameViewModel,
    private val announcementsController: AnnouncementsController,
) {

    /**
     * Each call launches its own collector in announcementScope, independent of any collector
     * launched by an earlier call.
     */
    fun start() {
        announcementScope.launch {
            // With collectLatest, if a new list arrives while the previous one is still being
            // handled, that handling is cancelled.
            appViewModel.linkAnnouncementState.collectLatest { announcementList: AnnouncementList? ->
                if (announcementList != null && announcementList.announcements!!.isNotEmpty()) {
                    // Null or empty lists are ignored, so the controller keeps whatever it showed
                    // before. Tokens are copied into a new HashMap, and null tokens pass through
                    // as null.
                    announcementsController.updateAnnouncementState(
                        tokensMap = announcementList.tokens?.let { HashMap(it) },
                        visible = true,
                        announcementsList = announcementList.announcements,
                    )
                }
            }
        }
    }
}
