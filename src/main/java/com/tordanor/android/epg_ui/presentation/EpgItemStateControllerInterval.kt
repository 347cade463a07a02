package com.tordanor.android.epg_ui.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.epg_ui.presentation.mobile.environments.LocalMobileEpgController
import kotlinx.coroutines.flow.combine

/**
 * How one interval cell of a channel's row shows: whether its row is the focused one, whether the
 * channel's PIN was entered, whether its channel is the one picked.
 */
class EpgItemStateControllerInterval(val focusedParam: State<FocusedParam>)

/**
 * Follows the guide's state for the cell of the row rowIndex (channel channelId) in the interval.
 * A locked channel counts as unlocked once its PIN was entered. When the row becomes the focused
 * one (the channel tapped twice), the guide is told through updateFocusedItem.
 */
@Composable
fun rememberedEpgItemStateControllerIntervalNew(
    interval: TimeIntervalParams,
    rowIndex: Int,
    isLocked: Boolean,
    channelId: Int,
    updateFocusedItem: (Int, Int) -> Unit,
): EpgItemStateControllerInterval {
    val controller = LocalMobileEpgController.current!!
    val focusedParam = remember {
        mutableStateOf(FocusedParam(false, interval.timeRange.first, !isLocked || PinCodeLockedUtils.isLockedChannelEnable(channelId), false, false, false))
    }
    LaunchedEffect(channelId) {
        combine(controller.globalEpgState, PinCodeLockedUtils.lastEnabledId) { state, _ -> state }.collect { state ->
            val isRowFocused = state.activeChannelId == channelId
            if (isRowFocused && !focusedParam.value.isRowFocused) updateFocusedItem(rowIndex, channelId)
            focusedParam.value = FocusedParam(
                isRowFocused,
                state.timeFocused,
                !isLocked || PinCodeLockedUtils.isLockedChannelEnable(channelId),
                isRowFocused,
                state.lastSelectedEpgItem?.id == channelId,
                false,
            )
        }
    }
    return remember { EpgItemStateControllerInterval(focusedParam) }
}
