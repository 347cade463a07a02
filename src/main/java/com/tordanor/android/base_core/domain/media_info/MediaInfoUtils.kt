package com.tordanor.android.base_core.domain.media_info

import com.tordanor.android.base_core.domain.media.MediaDataCondition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * The player's position on the state's object: position and length of the object (ms), how far
 * back from now it may be rewound, the current shift, and whether the object is still running.
 * Null when nothing is set up.
 */
fun getCurrentMediaCondition(state: MediaInfoState, maxDepth: MaxDepthParams): MediaDataCondition? {
    if (state is MediaInfoState.Disable) return null
    val now = System.currentTimeMillis()
    val start = getRealTime(state.rewindObject.startTime)
    val end = getRealTime(state.rewindObject.endTime)
    val offset = (state as? MediaInfoState.Shifted)?.offsetValue ?: 0L
    val sinceStart = max(0L, now - start)
    val rewindDuration = if (maxDepth.isBlocked) min(sinceStart, abs(maxDepth.rewindDurationMS)) else sinceStart
    return MediaDataCondition(
        currentPosition = now + offset - start,
        duration = end - start,
        rewindDuration = rewindDuration,
        offsetValue = offset,
        isRuntimeDurationAvailable = end >= now,
    )
}

/**
 * Runs action every repeatMillis, the first time after initialDelay, until the job is cancelled.
 */
fun CoroutineScope.launchPeriodicAsync(repeatMillis: Long, action: suspend () -> Unit, initialDelay: Long = 0L): Job = launch {
    delay(initialDelay)
    while (isActive) {
        action()
        delay(repeatMillis)
    }
}
