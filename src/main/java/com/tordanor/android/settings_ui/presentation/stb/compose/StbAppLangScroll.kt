/*
 * Loads the app-language list from configuration, scrolls the list to the selected entry with
 * animation, then waits one frame and hands the first-item requester to saveRequest for focus.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.saveRequest
import kotlinx.coroutines.android.awaitFrame

internal suspend fun stbAppLangScroll(
    listState: LazyListState,
    firstItemRequester: FocusRequester,
    appLangList: MutableState<List<String>>,
    selectedLang: MutableIntState,
) {
    // Codes are sorted alphabetically, and the scroll index below applies to this sorted list; for
    // example, a configured order of b, a shows a at index 0.
    appLangList.value = AppConfigProvider.config.appLangsList.map { it.language }.sortedBy { it }
    listState.animateScrollToItem(selectedLang.intValue)
    // Wait one frame so the scrolled item is laid out before requesting focus
    awaitFrame()
    saveRequest(firstItemRequester)
}
