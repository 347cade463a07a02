/*
 * Copies the event flow's subscriber count into eventsSubscribersCount on each change, suspending
 * until cancelled.
 */
package com.tordanor.android.mainscreen_core

import kotlinx.coroutines.flow.collectLatest

internal suspend fun MainScreenUseCase.watchSubscribersCount() {
    _eventFlow.subscriptionCount.collectLatest {
        if (eventsSubscribersCount != it) {
            eventsSubscribersCount = it
        }
    }
}
