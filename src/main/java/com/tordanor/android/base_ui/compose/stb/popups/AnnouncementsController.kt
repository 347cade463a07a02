/*
 * Holds the observable state for an announcements popup: whether it is visible, the announcement
 * list and a token map. Composables reading these values recompose when they change.
 * updateAnnouncementState writes all three together, and onCloseClicked resets them.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

class AnnouncementsController {
    val _isVisible = mutableStateOf(false)
    val _announcement = mutableStateOf<List<*>?>(null)
    val _tokens = mutableStateOf<HashMap<*, *>?>(null)

    /**
     * Only visibility is exposed as read-only State; announcement and tokens below hand out the
     * mutable state objects themselves.
     */
    val isVisible: State<Boolean> = _isVisible
    val announcement = _announcement
    val tokens = _tokens

    fun updateAnnouncementState(tokensMap: HashMap<*, *>?, visible: Boolean, announcementsList: List<*>?) {
        _isVisible.value = visible
        _announcement.value = announcementsList
        _tokens.value = tokensMap
    }

    /**
     * The user closed the announcements: they are hidden and forgotten.
     */
    fun onCloseClicked() {
        updateAnnouncementState(null, false, null)
    }
}
