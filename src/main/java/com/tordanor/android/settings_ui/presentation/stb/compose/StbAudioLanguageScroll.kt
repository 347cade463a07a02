/*
 * Jumps the audio-language list to the selected index without animation, waits one frame so that
 * item is laid out, then passes the requester to saveRequest for focus.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.common.saveRequest
import kotlinx.coroutines.android.awaitFrame

internal suspend fun stbAudioLanguageScroll(
    listState: LazyListState,
    firstItemRequester: FocusRequester,
    selectedLang: MutableIntState,
) {
    listState.scrollToItem(selectedLang.intValue)
    awaitFrame()
    saveRequest(firstItemRequester)
}
