package com.tordanor.android.epg_ui.presentation

import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem

/**
 * Where the guide stands: the focused channel row and moment (timeFocused in interval), the
 * channel whose programme on air was picked (lastSelectedEpgItem), the channel a PIN just
 * unlocked (dialogChannelId) and, on mobile, the channel column's visibility and the double-tapped
 * channel.
 */
data class EpgGlobalState(
    val focusedChannelIndex: Int,
    val isClickOnChannelPannelFocused: Boolean,
    val lastVerticalTimeUpdate: Long,
    val lastHorizontalTimeUpdate: Long,
    val isOkClicked: Boolean,
    val dialogChannelId: Int?,
    val timeFocused: Long,
    val lastSelectedEpgItem: EpgItem?,
    val lastFocusedEpgProgramme: SmartCatchUpProgrammeItem?,
    val interval: TimeIntervalParams,
    val lastFocusedChannelId: Int?,
    val isNewEpgState: Boolean,
    val channelListIsVisible: Boolean = true,
    val activeChannelId: Int? = null,
)

/**
 * A programme's start and end on the grid's clock (ms).
 */
val SmartCatchUpProgrammeItem.date: Long get() = startMillis
val SmartCatchUpProgrammeItem.endDate: Long get() = stopMillis
