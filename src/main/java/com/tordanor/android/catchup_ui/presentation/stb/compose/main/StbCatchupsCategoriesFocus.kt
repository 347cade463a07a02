/*
 * Restores focus for the categories screen by registering the content requester with the nav bar,
 * suspending until the next frame, then passing the last selected requester to saveRequest.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import kotlinx.coroutines.android.awaitFrame

suspend fun restoreCategoriesFocus(
    navBar: NavBarController,
    contentRequester: FocusRequester,
    lastSelectedFocusedRequester: MutableState<FocusRequester?>,
) {
    navBar.setBasicContentRequesterForFeature(contentRequester)
    awaitFrame()
    // When no requester was stored, this step is skipped.
    lastSelectedFocusedRequester.value?.let { saveRequest(it) }
}
