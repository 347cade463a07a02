package com.tordanor.android.base_ui.compose.common.entity

import androidx.compose.ui.focus.FocusRequester

/**
 * The requester of a focused grid item; isInitial marks the item that is to take focus first.
 */
data class FocusHelper(
    @JvmField val focusRequester: FocusRequester,
    val isInitial: Boolean,
)
