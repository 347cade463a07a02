/*
 * Mirrors the event flow's live subscriber count into eventsSubscribersCount, writing only on
 * change; never returns.
 */
package com.tordanor.android.catchup_core

import kotlinx.coroutines.flow.collectLatest

internal suspend fun CatchupUseCase.collectSubscriptionCount() {
    _eventFlow.subscriptionCount
        .collectLatest {
            if (eventsSubscribersCount != it) {
                eventsSubscribersCount = it
            }
        }
}
