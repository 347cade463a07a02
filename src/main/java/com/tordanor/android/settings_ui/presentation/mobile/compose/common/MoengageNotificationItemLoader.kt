/*
 * Copies the helper's count of unclicked messages into a Compose int state.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose.common

import android.content.Context

import androidx.compose.runtime.MutableIntState

import com.tordanor.android.base_core.domain.MoengageNotificationHelper

/**
 * Must run in a coroutine; writing intValue makes any composable reading the state recompose.
 */
suspend fun loadNotificationCount(
    moengageNotificationHelper: MoengageNotificationHelper,
    context: Context,
    state: MutableIntState

) {
    val count = moengageNotificationHelper.getUnclickedMessagesCount(context)
    state.intValue = count
}
