/*
 * Builds a list section header for the timestamp item. The header shows the full-month date from
 * formEpgHeaderDateStringFullMonth. It adds a localized "today" or "tomorrow" prefix when the
 * item's day number, from formatMillisToDayNumber, equals the current day's or the next day's. The
 * two words are fetched once through localizator and remembered. The label is rebuilt only when
 * item or the current day number changes. The text is drawn bottom-start in a 56dp-high box with
 * 16dp start and 8dp bottom padding.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_ui.compose.common.localizator

import co.appmastery.karostream.R

import java.util.concurrent.TimeUnit

import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B24Bold

class MobileCatchupsDateHeaderLabel(
    private val item: Long,
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        val ctx = LocalContext.current
        val res = ctx.resources
        // These are fetched once for the life of this composition, from the resources of the
        // current Context.
        val todayString = remember { localizator(resources = res, R.string.today) }
        val tomorrowString = remember { localizator(resources = res, R.string.tomorrow) }

        // remember is keyed on the date and the current day, so the label is rebuilt when either
        // changes and kept across other recompositions.
        val label = remember(item, DateFormatUtils.formatMillisToDayNumber(System.currentTimeMillis())) {
            val todayDay = DateFormatUtils.formatMillisToDayNumber(System.currentTimeMillis())
            val itemDay = DateFormatUtils.formatMillisToDayNumber(item)
            // Tomorrow is now plus 24 hours. For example, 23:30 on the 5th gives 23:30 on the 6th,
            // whose day number is 6.
            val tomorrowDay = DateFormatUtils.formatMillisToDayNumber(
                System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)
            )

            // The branches are checked in order, so a value matching today never reaches the
            // tomorrow branch.
            when (itemDay) {
                todayDay -> "$todayString, ${DateFormatUtils.formEpgHeaderDateStringFullMonth(ctx, item)}"
                tomorrowDay -> "$tomorrowString, ${DateFormatUtils.formEpgHeaderDateStringFullMonth(ctx, item)}"
                else -> DateFormatUtils.formEpgHeaderDateStringFullMonth(ctx, item)
            }
        }

        Box(
            modifier = Modifier
                .height(getAppDimens().value56dp)
                .padding(start = getAppDimens().value16dp, bottom = getAppDimens().value8dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Aligning to BottomStart places the text on the box's lower edge, above the 8dp
            // bottom padding.
            TextTitle1B24Bold(
                text = label,
                color = getAppColors().textAndIcons.primary,
                modifier = Modifier.align(Alignment.BottomStart)
            )
        }
    }

}
