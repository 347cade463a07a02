package com.tordanor.android.live_events_ui.presentation.stb.compose.list

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.stb.live_events.StbLiveEventCard as StbLiveEventPosterCard
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbFocusBorder

/**
 * An event's card of the list grid: its poster card at cardSize in the grid's modifier (focus and
 * click), framed while it holds the focus. A slot whose event is not loaded yet stays empty.
 */
@Composable
internal fun StbLiveEventCard(item: BaseNameEntity?, modifier: Modifier, cardSize: DpSize, isFocused: Boolean) {
    Box(modifier = modifier.stbFocusBorder(isFocused, RoundedCornerShape(appDimens.value12dp))) {
        if (item is LiveEvent && item.id != -1) StbLiveEventPosterCard(item, cardSize)
    }
}
