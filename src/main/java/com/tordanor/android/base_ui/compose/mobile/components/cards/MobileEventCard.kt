/*
 * Renders a poster card for a live event. MobileEventCard reads the event's start and end times
 * and the current clock to build a date caption, sizes the poster URL to the card's pixel
 * dimensions, and hands plain values to MobileEventCardContent. MobileEventCardContent layers the
 * poster, a darkening gradient, payment flags and a bottom information block. The caption also
 * picks the layout of that block: a non-empty caption shows the name above the date and age
 * rating, and an empty one shows a red dot before the name.
 */
package com.tordanor.android.base_ui.compose.mobile.components.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentNoOptimizingNew
import com.tordanor.android.base_ui.compose.mobile.components.MobilePaymentState
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B14Bold
import com.tordanor.android.base_ui.compose.common.AppDimens

@Composable
fun MobileEventCard(
    event: LiveEvent,
    size: DpSize,
    orientation: PosterOrientation = PosterOrientation.Horizontal,
) {
    // The clock is read once per composition, so the caption changes only when the card
    // recomposes, not on its own as time passes.
    val context = LocalContext.current
    val currentTime = System.currentTimeMillis()
    // A missing time is parsed as an empty string here, but the caption below is empty whenever
    // either time is null, so those parsed values are not used for it.
    val startTime = DateFormatUtils.parseFromStringToZDataFormat(event.startTime ?: "", true)
    val endTime = DateFormatUtils.parseFromStringToZDataFormat(event.endTime ?: "", true)
    // Example with start 10:00 and end 12:00: at 13:00 the caption is the 2-hour duration, " · "
    // and the start's day, short month and year; at 11:00 it is empty; at 09:00 it is the
    // formatted start time.
    val liveDate = if (event.startTime == null || event.endTime == null) {
        ""
    } else {
        // At exactly endTime neither this test nor the next one holds, so the card falls through
        // to the else branch and shows the start time.
        if (currentTime > endTime) {
            val archiveDate = DateFormatUtils.formatMillisToDayShortMonthYear(startTime)
            DateFormatUtils.formVideoTimeStringByDuration(endTime - startTime, false, " ", true, false, false) + " · " + archiveDate
        } else if (startTime + 1 <= currentTime && currentTime < endTime) {
            // Live right now: no date, the card shows the live marker instead
            ""
        } else {
            // This branch also covers currentTime equal to startTime, because the live test above
            // needs currentTime to be at least startTime + 1.
            DateFormatUtils.formatMillisToHourMonthDayYear(startTime, context)
        }
    }

    // The card's Dp size is converted to pixels so the requested image matches the drawn size, and
    // height is passed before width.
    val imageHeight = AppDimens.getPxByDpDensity(size.height).toInt()
    val imageWidth = AppDimens.getPxByDpDensity(size.width).toInt()
    // Horizontal cards use the video poster and every other orientation uses the vertical poster;
    // a null URL becomes an empty string.
    val url = if (orientation == PosterOrientation.Horizontal) {
        event.videoPosterUrl
    } else {
        event.verticalPosterUrl
    } ?: ""
    val loadUrl = GlideHelper.formUrlByViewSize(imageHeight, imageWidth, url)


    // Nullable event fields are replaced by empty strings so the content composable takes only
    // non-null text.
    MobileEventCardContent(
        info = event.purchaseInfo,
        free = event.free,
        liveDate = liveDate,  // Date
        loadUrl = loadUrl,
        ageRating = event.ageRatings ?: "",
        name = event.name ?: ""
    )
}

@Composable
fun MobileEventCardContent(info: PurchaseInfo?, free: Boolean, liveDate: String, loadUrl: String, ageRating: String, name: String) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {

        // The poster fills the whole card and is cropped to it, so it sits underneath every layer
        // that follows.
        ImageCoilComponentNoOptimizingNew(
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            data = LogoUrlDto(loadUrl),
        )

        // Stock Gradient
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    getAppColors().surface.dark.let {
                        // A remember with no keys builds the brush on first composition and reuses
                        // it, so a later change of the surface colour does not rebuild it. The
                        // gradient is transparent at the top, 40% at 70% of the height and 80% at
                        // the bottom, which darkens the area behind the text.
                        remember {
                            Brush.verticalGradient(
                                colorStops = *arrayOf(
                                    0.0f to it.copy(alpha = 0.0f),
                                    0.70f to it.copy(alpha = 0.40f),
                                    1.0f to it.copy(alpha = 0.80f),
                                )
                            )
                        }
                    }
                )
        )

        // Top Flags
        MobilePaymentState(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(top = getAppDimens().value8dp),
            purchaseInfo = info,
            isFree = free
        )

        // Main information
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = getAppDimens().value8dp,
                    end = getAppDimens().value8dp,
                    bottom = getAppDimens().value8dp
                )
                .align(Alignment.BottomCenter)
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A non-empty caption means dated or archived content; an empty one, either live
                // or missing times, gets the red-dot layout.
                if (liveDate.isNotEmpty()) {

                    TextTitle1B14Bold(
                        text = name,
                        color = getAppColors().textAndIcons.primary,
                        maxLines = 1
                    )
                    Spacer(modifier = Modifier.height(getAppDimens().value2dp))
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f) lets the date take the free width, which pushes the age
                        // rating to the row's end.
                        TextReserveR1B12Regular(
                            modifier = Modifier.weight(1f),
                            text = liveDate,
                            color = getAppColors().textAndIcons.secondary
                        )

                        TextReserveR1B12Regular(
                            modifier = Modifier,
                            text = ageRating,
                            color = getAppColors().textAndIcons.secondary
                        )
                    }
                } else {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                      // A 6dp red circle marks the event in the empty-caption layout.
                      Box(modifier = Modifier
                          .size(getAppDimens().value6dp)
                          .background(getAppColors().additional.red, shape = CircleShape))

                        // weight(1f) lets the one-line name shrink to fit so the age rating stays
                        // visible at the end of the row.
                        TextTitle1B14Bold(
                            modifier = Modifier.padding(start = getAppDimens().value4dp, end = getAppDimens().value5dp).weight(1f),
                            text = name,
                            color = getAppColors().textAndIcons.primary,
                            maxLines = 1
                        )
                        TextReserveR1B12Regular(
                            modifier = Modifier,
                            text = ageRating,
                            color = getAppColors().textAndIcons.secondary
                        )
                    }
                }
            }
        }
    }
}
