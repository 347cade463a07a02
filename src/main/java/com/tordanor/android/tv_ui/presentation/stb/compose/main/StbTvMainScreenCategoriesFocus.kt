/*
 * Waits for the next frame, then registers the given requester with the nav bar controller as the
 * content focus target.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.main

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import kotlinx.coroutines.android.awaitFrame

internal suspend fun requestCategoriesContentFocus(
    barController: NavBarController,
    contentRequester: FocusRequester,
) {
    // Registration happens only after this frame, not during the current composition pass.
    awaitFrame()
    barController.setBasicContentRequesterForFeature(contentRequester)
}
