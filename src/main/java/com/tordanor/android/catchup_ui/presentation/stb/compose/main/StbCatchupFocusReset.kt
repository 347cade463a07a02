/*
 * Clears the focus manager's stored requester, then copies the selected catchup id, which may be
 * null, into the shared selection state.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_ui.compose.stb.CustomFocusManager

suspend fun StbCatchupFocusReset(
	focusManager: CustomFocusManager,
	selectedCatchupId: Int?,
	resultSelectedId: MutableState<Int?>,
) {
	focusManager.focusRequester = null
	resultSelectedId.value = selectedCatchupId
}
