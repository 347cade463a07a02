/*
 * Draws one day label of the phone player's date row. The text comes from a date formatter given
 * the localized word for today, and the colour depends on the selection and on how ts compares
 * with currentDay.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import co.appmastery.karostream.R
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.common.noRippleClickable
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size14

/**
 * One day of the live player's date row ("Today, 5 May" or "Mon 4 May"); the selected day stands
 * out, days after currentDay are dimmed.
 */
@Composable
fun MobileTvPlayerDateItem(
    ts: Long,
    isSelected: Boolean,
    currentDay: Long,
    onDateClick: () -> Unit,
) {
    // The whole padded text is the click target, with no ripple.
    TextBodyB1Size14(
        modifier = Modifier.noRippleClickable(onDateClick).padding(horizontal = appDimens.value8dp, vertical = appDimens.value8dp),
        text = DateFormatUtils.formatMillisToDayOfWeekDayMonthSimple(ts, LocalAppLocalizator.current.translateStringRes(R.string.today)),
        color = when {
            // This case is checked first, so a selected day after currentDay still gets the
            // primary colour.
            isSelected -> appColors.textAndIcons.primary
            // The comparison is strict on raw millis. A ts equal to currentDay falls through to
            // the secondary colour, and any later ts is tertiary unless it is selected.
            ts > currentDay -> appColors.textAndIcons.tertiary
            else -> appColors.textAndIcons.secondary
        },
    )
}
