/*
 * Shows a full-screen set-top-box dialog for one programme of a TV channel, with a live button
 * and, when allowed, a catch-up play button. StbEpgSelectDialogNew wraps the content in a dialog
 * that slides in from the right after its first composition and slides out after a play action,
 * then calls onCancel once the sliding content leaves composition. StbEpgSelectDialogContent takes
 * the time from data.timeFlow and works out whether the programme is live. It builds a caption
 * from DateFormatUtils strings and picks its buttons from guest mode, live state, catch-up
 * availability and the channel's price settings. formLabelStringEpg is a separate label builder
 * that neither composable calls.
 */
package com.tordanor.android.epg_ui.presentation.stb

import android.content.Context
import android.webkit.URLUtil
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties

import co.appmastery.karostream.R

import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.color111111
import com.tordanor.android.base_ui.compose.dropShadow
import com.tordanor.android.base_ui.compose.stb.CustomGradientButton
import com.tordanor.android.base_ui.compose.stb.StbLiveIndicator
import com.tordanor.android.base_ui.compose.stb.StbTextBody2Regular
import com.tordanor.android.base_ui.compose.stb.StbTextCaption1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentNoOptimizingNew
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto

import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens

/**
 * Back presses or outside taps reach onDismissRequest, which calls onCancel directly with no
 * slide-out, while the two play actions first hide the content and let the exit animation run.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StbEpgSelectDialogNew(
    data: StbEpgDialogData,
    onCancel: () -> Unit,
    onPlayCatchup: () -> Unit,
    onPlayLive: () -> Unit,
) {
    BasicAlertDialog(
        onDismissRequest = { onCancel() },
        modifier = Modifier.fillMaxSize(),
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        ),
    ) {
        // Only the play lambdas below set this to false, so it records that a play action, not a
        // dismissal, is closing the dialog.
        var showDialog by remember { mutableStateOf(true) }
        // Starts false and flips to true in the effect after the first frame, so
        // AnimatedVisibility sees a false-to-true change and runs the enter slide; starting at
        // true would show the content without sliding.
        var animateIn by remember { mutableStateOf(false) }
        LaunchedEffect(Unit) {
            animateIn = true
        }

        // The slide lambdas return the full width as offset, so the panel enters from and leaves
        // towards the right edge.
        AnimatedVisibility(
            visible = animateIn && showDialog,
            enter = slideInHorizontally { it },
            exit = slideOutHorizontally { it },
        ) {
            // Remembered so the lambda keeps its identity across recompositions; it hides the
            // content first and then calls onPlayCatchup at once, so playback starts while the
            // slide-out is still running.
            val playCatchup = remember {
                {
                    showDialog = false
                    onPlayCatchup()
                }
            }
            // Same pattern as playCatchup: hide first, then call onPlayLive immediately.
            val playLive = remember {
                {
                    showDialog = false
                    onPlayLive()
                }
            }
            StbEpgSelectDialogContent(
                data = data,
                onPlayCatchup = playCatchup,
                onPlayLive = playLive,
                modifier = Modifier
                    .dropShadow(
                        shape = RectangleShape,
                        color = color111111.copy(alpha = 0.7f),
                        blur = getAppDimens().value60dp,
                        offsetY = -getAppDimens().value100dp,
                    )
                    .background(color = getAppColors().surface.dark3, RectangleShape),
            )
            // Closes the dialog once the exit animation after a play action has finished
            DisposableEffect(Unit) {
                // Runs when the exit animation has removed this content or when the whole dialog
                // leaves composition. Checking showDialog means an outside dismissal, where it is
                // still true, does not call onCancel a second time here.
                onDispose {
                    if (!showDialog) {
                        onCancel.invoke()
                    }
                }
            }
        }
    }
}

/**
 * The caller's modifier is applied after fillMaxSize, so shadow and background cover the whole
 * column.
 */
@Composable
fun StbEpgSelectDialogContent(
    data: StbEpgDialogData,
    onPlayCatchup: () -> Unit,
    onPlayLive: () -> Unit,
    modifier: Modifier,
) {
    // Seeded from the flow's current value so isLive is correct on the first frame, before any
    // collection starts.
    var currentTime by remember { mutableLongStateOf(data.timeFlow.invoke().value) }
    val selectedProgram = data.selectedProgram
    val imageUrl = selectedProgram?.epgProgramme?.icon
    // With no programme, start and stop both fall back to 0, so isLive is false and the caption
    // reflects an epoch-zero slot.
    val isFromToday = DateFormatUtils.isToday(selectedProgram?.epgProgramme?.startMillis ?: 0L)
    val timeFrom: Long = selectedProgram?.epgProgramme?.startMillis ?: 0L
    val timeTo: Long = selectedProgram?.epgProgramme?.stopMillis ?: 0L

    // Live from the start millisecond up to, but not including, the stop. With start 1000 and stop
    // 2000, times 1000 to 1999 count as live, while 2000 does not.
    val isLive = currentTime >= timeFrom && currentTime < timeTo

    val context = LocalContext.current
    // Declared var because the live and catch-up branches below wrap it. With day text D and
    // period text P, a live slot gives " P", a today slot gives "Today, D •  P", and any other
    // slot gives "D P".
    var programmeInfoString = run {
        val startDayString: String = DateFormatUtils.formEpgHeaderDateString(context, timeFrom)
        val programTimePeriodString: String = DateFormatUtils.formProgrammeTimeString(context, timeFrom, timeTo)
        val dayString = when {
            isLive -> ""
            isFromToday -> context.resources.getString(R.string.today) + ", $startDayString • "
            else -> startDayString
        }
        "$dayString $programTimePeriodString"
    }

    // Keeps the current time updated while the programme is live
    LaunchedEffect(isLive) {
        if (!isLive) return@LaunchedEffect

        data.timeFlow.invoke().collect {
            currentTime = it
        }
    }

    if (isLive) {
        // timeTo minus currentTime is the remaining milliseconds and stays positive while isLive
        // holds.
        val timeLeftString = DateFormatUtils.formLeftTimeWithHoursMinuteFormat(
            LocalContext.current,
            timeTo - currentTime,
            R.plurals.timer_minute,
            R.plurals.timer_hour,
            R.string.time_left
        )

        // With time-left text L, the live caption " P" becomes " •  P • L".
        programmeInfoString = " • $programmeInfoString • $timeLeftString"
    } else if (selectedProgram?.catchupProgramme != null) {
        val catchUpProgrammeString = LocalAppLocalizator.current.translateStringRes(R.string.catchup_one)

        programmeInfoString = "$programmeInfoString • $catchUpProgrammeString"
    }

    val logoUrl = data.epgItem.tvChannel.channel.logoUrl
    // A missing logo URL is passed on as an empty string instead of null.
    val logoUrlForSize = GlideHelper.getUrlForSize(logoUrl ?: "")

    Column(
        modifier = Modifier
            .fillMaxSize()
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(1f)
                .height(getAppDimens().value123dp)
                .background(Color.Black.copy(alpha = 0.15f), RectangleShape)
                .padding(all = getAppDimens().value32dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            ImageCoilComponentNoOptimizingNew(
                modifier = Modifier
                    .padding(end = getAppDimens().value32dp)
                    .width(getAppDimens().value60dp),
                data = LogoUrlDto(logoUrlForSize),
            )

            // Joins number and name with a dot; channel 5 named News shows "5.News".
            StbTextTitle3Bold(
                text = "${data.epgItem.tvChannel.channel.channelNumber}.${data.epgItem.tvChannel.name}",
                color = getAppColors().textAndIcons.primary,
                maxLines = 1,
            )
        }

        // The poster is drawn only for a non-empty string that URLUtil accepts; otherwise it is
        // skipped and the text moves up.
        if (!imageUrl.isNullOrEmpty() && URLUtil.isValidUrl(imageUrl)) {
            ImageCoilComponent(
                modifier = Modifier
                    .aspectRatio(16f / 9f)
                    .fillMaxWidth(1f),
                data = LogoUrlDto(imageUrl),
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(horizontal = getAppDimens().value32dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(getAppDimens().value32dp))

            // The caption row, including the live indicator, is hidden when no programme is
            // selected.
            if (selectedProgram != null) {
                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    if (isLive) {
                        StbLiveIndicator(
                            modifier = Modifier,
                            circleColor = getAppColors().additional.red, textColor = getAppColors().textAndIcons.primary, isCaptionStyle = true,
                        )
                    }
                    StbTextCaption1Bold(
                        color = getAppColors().textAndIcons.secondary,
                        text = programmeInfoString,
                    )
                }
            }
            Spacer(modifier = Modifier.height(getAppDimens().value24dp))

            // Without a selected programme, a fixed resource string replaces the title.
            StbTextTitle1Bold(
                text = selectedProgram?.epgProgramme?.title ?: stringResource(R.string.epg_guide_no_epg_const),
                color = getAppColors().textAndIcons.primary,
                maxLines = 2,
            )

            if (selectedProgram != null) {
                Spacer(modifier = Modifier.height(getAppDimens().value24dp))

                // minLines equals maxLines, so the description always reserves six lines of
                // height, even when it is empty.
                StbTextBody2Regular(
                    text = selectedProgram.epgProgramme?.description ?: "",
                    color = getAppColors().textAndIcons.primary,
                    maxLines = 6,
                    minLines = 6,
                )
            }

            Spacer(modifier = Modifier.height(getAppDimens().value52dp))

            // A guest on a channel whose catch-up has price settings sees a sign-in label. The
            // button still calls onPlayLive, so the caller decides what happens next.
            val textId = if (AppConfigProvider.config.isGuestMode && data.epgItem.tvChannel.catchupItem?.catchup?.catchupChannel?.priceSettings != null) {
                R.string.sign_in_to_watch
            } else {
                R.string.go_live
            }
            // This button is always drawn and marked focused, so it is the default focus target of
            // the dialog.
            CustomGradientButton(
                modifier = Modifier.fillMaxWidth(1f),
                icon = R.drawable.ic_redesign_play_filled,
                text = LocalAppLocalizator.current.translateStringRes(textId),
                onClick = onPlayLive,
                isFocused = true,
                horizontalArrangement = Arrangement.Start,
            )

            // A signed-in user gets the catch-up button for any past or future slot that has a
            // catch-up programme.
            if (!AppConfigProvider.config.isGuestMode && !isLive &&
                selectedProgram?.catchupProgramme != null
            ) {
                Spacer(modifier = Modifier.height(getAppDimens().value16dp))
                CustomGradientButton(
                    modifier = Modifier.fillMaxWidth(1f),
                    icon = R.drawable.ic_redesign_play_filled,
                    text = LocalAppLocalizator.current.translateStringRes(R.string.play),
                    onClick = onPlayCatchup,
                    horizontalArrangement = Arrangement.Start,
                )
            } else if (AppConfigProvider.config.isGuestMode) {
                // A guest gets the same button only if the channel has no catch-up price settings.
                // In both cases the button is hidden while the programme is live.
                if (!isLive && selectedProgram?.catchupProgramme != null && data.epgItem.tvChannel.catchupItem?.catchup?.catchupChannel?.priceSettings == null) {
                    Spacer(modifier = Modifier.height(getAppDimens().value16dp))
                    CustomGradientButton(
                        modifier = Modifier.fillMaxWidth(1f),
                        icon = R.drawable.ic_redesign_play_filled,
                        text = LocalAppLocalizator.current.translateStringRes(R.string.play),
                        onClick = onPlayCatchup,
                        horizontalArrangement = Arrangement.Start,
                    )
                }
            }
        }
    }
}

/**
 * A live slot returns only the time period. Otherwise todayChecking is tested before
 * tomorrowChecking, so if both are true the label says today.
 */
fun formLabelStringEpg(
    timeFrom: Long,
    timeTo: Long,
    context: Context,
    todayChecking: Boolean,
    isLive: Boolean,
    tomorrowChecking: Boolean,
): String {
    // Computed on every call, even though only the last branch uses it.
    val startDayString: String = DateFormatUtils.formEpgHeaderDateString(context, timeFrom)
    val programTimePeriodString: String = DateFormatUtils.formProgrammeTimeString(context, timeFrom, timeTo)
    return if (isLive) {
        programTimePeriodString
    } else {
        when {
            todayChecking -> context.resources.getString(R.string.today) + " • $programTimePeriodString"
            tomorrowChecking -> context.resources.getString(R.string.tomorrow) + " • $programTimePeriodString"
            else -> "$startDayString • $programTimePeriodString"
        }
    }
}
