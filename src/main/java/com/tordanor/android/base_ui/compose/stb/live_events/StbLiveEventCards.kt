/*
 * Renders a fixed-size set-top-box card for a live event: a cropped poster, the event name, a time
 * label or a live badge, and a payment state. StbLiveEventCard picks the horizontal or vertical
 * poster URL and sizes it through GlideHelper for the card's pixel dimensions. It turns the
 * event's start and end strings into a label that depends on the current clock. It then hands
 * plain strings to StbLiveEventCardContent, which places its children inside the caller's Box
 * through the passed BoxScope. An empty label tells the content to show the live badge instead of
 * times.
 */
package com.tordanor.android.base_ui.compose.stb.live_events

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.DpSize

import co.appmastery.karostream.R

import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.compose.common.AppTheme
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.StbPaymentState
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.stbVodImageVerticalCardModifier

@Composable
fun StbLiveEventCard(
    event: LiveEvent,
    size: DpSize,
    orientation: PosterOrientation = PosterOrientation.Horizontal,
) {
    val context = LocalContext.current
    // Both pixel sizes are remember keys below, so a size change yields a new URL; toInt truncates
    // them before they reach formUrlByViewSize.
    val heightPx = AppTheme.dimens.getPxByDpForImageScale(size.height)
    val widthPx = AppTheme.dimens.getPxByDpForImageScale(size.width)
    // Rebuilt whenever the event, size or orientation changes. A missing poster URL is passed on
    // as an empty link.
    val result = remember(event, orientation, heightPx, widthPx) {
        val videoLink = if (orientation == PosterOrientation.Horizontal) {
            event.videoPosterUrl ?: ""
        } else {
            event.verticalPosterUrl ?: ""
        }
        GlideHelper.formUrlByViewSize(
            heightPx.toInt(),
            widthPx.toInt(),
            videoLink
        )
    }
    Box(
        modifier = Modifier
            .size(size), contentAlignment = Alignment.TopStart
    ) {
        // The clock is read during composition, so the label only moves between past, upcoming and
        // live when this card recomposes.
        val currentTimeMillis = System.currentTimeMillis()

        // Both strings are parsed even when null, as empty text; the results are only used after
        // the null check below has passed.
        val start =
            DateFormatUtils.parseFromStringToZDataFormat(event.startTime ?: "", appliedTimeOffset = true)
        val end =
            DateFormatUtils.parseFromStringToZDataFormat(event.endTime ?: "", appliedTimeOffset = true)

        val datePanel =
            if (event.startTime != null && event.endTime != null) {
                // With start 1000 and end 5000: now 6000 is past and shows a 4000 ms duration with
                // the start date; now 500 shows the start clock time to the end date; now 3000
                // matches neither and gives an empty label.
                if (currentTimeMillis > end) {
                    "${
                        DateFormatUtils.formVideoTimeStringByDuration(
                            end - start, false, " ", true, false, false
                        )
                    } \u00B7 ${
                        DateFormatUtils.formatMillisToDayShortMonthYear(
                            start
                        )
                    }"
                } else if (start + 1 > currentTimeMillis || currentTimeMillis >= end) {
                    "${DateFormatUtils.formatMillisToClockTime(start, context)} - ${
                        DateFormatUtils.formatMillisToHourDayMonthYear(
                            end, context
                        )
                    }"
                } else {
                    ""
                }
            } else {
                ""
            }

        // This passes the Box's own scope so the content can align its children inside this Box.
        StbLiveEventCardContent(
            boxIScope = this,
            name = event.name ?: "",
            purchaseInfo = event.purchaseInfo,
            isFree = event.free,
            startTime = datePanel,
            posterUrl = result,
        )

    }
}

/**
 * Must be called inside a Box, which draws children in order: the poster is the bottom layer, the
 * text column covers it, and the payment state is drawn on top.
 */
@Composable
internal fun StbLiveEventCardContent(
    boxIScope: BoxScope,
    name: String,
    purchaseInfo: PurchaseInfo?,
    isFree: Boolean,
    startTime: String,
    posterUrl: String,
) {
    ImageGlideComponentNoOptimizing(
        modifier = Modifier
            .stbVodImageVerticalCardModifier(
                backgroundColor = AppTheme.colors.surface.dark,
                AppTheme.dimens.value12dp
            )
            .fillMaxSize(),
        data = LogoUrlDto(
            url = posterUrl
        ),
        contentScale = ContentScale.Crop,
    )
    // fillMaxHeight with a bottom arrangement pins the name and label to the card's lower start
    // corner, inset 24dp at the start and 12dp at the end.
    Column(
        modifier = with(boxIScope) {
            Modifier
                .fillMaxHeight()
                .align(Alignment.CenterStart)
        }
            .padding(
                start = AppTheme.dimens.value24dp,
                end = AppTheme.dimens.value12dp,
            ),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start,
    ) {
        // The event's name over its times.
        StbTextBody1Bold(text = name, maxLines = 2)
        // An empty label covers both an event running now and an event missing either time, and
        // both show the live badge.
        if (startTime.isNotEmpty()) {
            StbTextBody1Bold(
                text = startTime,
                color = AppTheme.colors.textAndIcons.secondary,
                modifier = Modifier
                    .padding(
                        top = AppTheme.dimens.value4dp,
                        bottom = AppTheme.dimens.value24dp,
                    ),
            )
        } else {
            Row(
                modifier = Modifier
                    .padding(
                        top = AppTheme.dimens.value4dp,
                        bottom = AppTheme.dimens.value24dp,
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Box(
                    modifier = Modifier
                        .size(AppTheme.dimens.value8dp)
                        .background(
                            color = AppTheme.colors.additional.red3,
                            shape = CircleShape,
                        )
                )
                val localAppLocalizator = LocalAppLocalizator.current
                // Remembered without keys, so the translation is computed once while this badge
                // stays composed; for example LIVE becomes Live.
                val liveText = remember {
                    localAppLocalizator.translateStringRes(R.string.live)
                        .lowercase()
                        .replaceFirstChar { it.titlecaseChar() }
                }
                StbTextBody1Bold(
                    text = liveText,
                    color = AppTheme.colors.textAndIcons.secondary,
                    modifier = Modifier.padding(start = AppTheme.dimens.value4dp),
                )
            }
        }
    }
    // Aligned to the Box's top start after the column, so it sits over the poster and text, 12dp
    // below the top edge.
    StbPaymentState(
        purchaseInfo = purchaseInfo,
        isFree = isFree,
        modifier = with(boxIScope) {
            Modifier.align(Alignment.TopStart)
        }
            .padding(top = AppTheme.dimens.value12dp),
    )
}
