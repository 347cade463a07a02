/*
 * Keeps a current-time marker's horizontal position in Compose state. One coroutine maps each time
 * emission through xGetter and stores the result with its absolute distance from a baseline. A
 * second coroutine watches the global EPG state and, when the interval index changes, moves the
 * baseline to the current time's position and zeroes the stored distance. Both run in the given
 * scope and write positionParams.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.tordanor.android.epg_ui.presentation.EpgGlobalState
import com.tordanor.android.epg_ui.presentation.mobile.CurrentTimeTranslationHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.math.abs

class CurrentTimeHelper(
    initialTranslationHelper: CurrentTimeTranslationHelper,
    private val timeFlow: () -> StateFlow<Long>,
    private val xGetter: (Long) -> Float,
    scope: CoroutineScope,
    kFunction0: () -> StateFlow<EpgGlobalState>
) {
    private var intervalValue: Int
    private var initialX: Float

    val positionParams: MutableState<CurrentTimeTranslationHelper> = mutableStateOf(initialTranslationHelper)

    init {
        // Seeded from the current state, so the first collected emission with the same index does
        // not reset the baseline.
        intervalValue = kFunction0().value.interval.index
        initialX = initialTranslationHelper.total

        scope.launch {
            timeFlow().collectLatest { currentTime ->
                val totalX = xGetter.invoke(currentTime)
                positionParams.value = CurrentTimeTranslationHelper(totalX, abs(totalX - initialX), currentTime)
            }
        }

        scope.launch {
            kFunction0().collectLatest { epgState ->
                val index = epgState.interval.index

                if (intervalValue != index) {
                    intervalValue = index

                    initialX = xGetter.invoke(timeFlow().value)
                    // The write is skipped when diff is already zero.
                    if (positionParams.value.diff != 0F) positionParams.value = CurrentTimeTranslationHelper(
                        positionParams.value.total,
                        0F,
                        positionParams.value.time
                    )
                }
            }
        }
    }
}
