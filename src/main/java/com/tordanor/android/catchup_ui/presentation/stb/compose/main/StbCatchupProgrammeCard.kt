/*
 * Renders one card of the catch-up programmes column. The first composable registers the card with
 * StbGridSelectedProvider, then draws StbCatchupProgrammeCard. The same MutableInteractionSource
 * goes to both. The card only reads focus events from that source, to choose the colour of its
 * time line.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.stb.StbTextBody1BoldTv
import com.tordanor.android.base_ui.compose.stb.StbTextBody2Regular
import com.tordanor.android.base_ui.compose.stb.grids.StbGridSelectedProvider
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener

/**
 * The body of a programme card: the card's place in the programmes column (the selected programme,
 * resultSelectedDate, takes the focus when the column opens) and the programme's name and time.
 */
@Composable
internal fun StbCatchupsChannelsGridContentItem(
    currentContentItem: CatchupProgramme,
    index: Int,
    focusRequester: FocusRequester,
    isInitialFocusEnable: Boolean,
    screenStateListener: StbBaseListScreenStateListener,
    resultSelectedDate: Int?,
    mutableInteractionSource: MutableInteractionSource,
) {
    // isForceEnable is always the negation of isInitialFocusEnable, so a caller that turns initial
    // focus on passes false here, and the other way round.
    StbGridSelectedProvider(
        screenStateListener = screenStateListener,
        index = index,
        requester = focusRequester,
        initialSelectedId = resultSelectedDate,
        itemId = currentContentItem.id,
        source = mutableInteractionSource,
        isForceEnable = !isInitialFocusEnable,
    )
    // Only the name, startSec and endSec reach the card; the programme id is used only by the
    // provider above.
    StbCatchupProgrammeCard(currentContentItem.name, currentContentItem.startSec, currentContentItem.endSec, mutableInteractionSource)
}

/**
 * A programme's name over its start and end time; the time is brighter while the card has the focus.
 */
@Composable
internal fun StbCatchupProgrammeCard(name: String, startSec: Long, endSec: Long, sourceItem: MutableInteractionSource) {
    // Starts false each time the card enters the composition and survives recompositions; only the
    // collector below changes it.
    val isFocused = remember { mutableStateOf(false) }
    // Keyed on sourceItem, so collection restarts if another source is passed and is cancelled
    // when the card leaves the composition.
    LaunchedEffect(sourceItem) { StbInteractionFocusCollector(sourceItem, isFocused) }
    // SpaceBetween pins the name to the top and the time to the bottom of the full card height.
    Column(modifier = Modifier.fillMaxSize().padding(appDimens.value16dp), verticalArrangement = Arrangement.SpaceBetween) {
        // A long name wraps to at most two lines, so the time line keeps its place.
        StbTextBody1BoldTv(text = name, maxLines = 2)
        // Reading isFocused.value here makes this text recompose with the new colour on every
        // focus change; the time string is built from both second values and the current Context.
        StbTextBody2Regular(
            text = DateFormatUtils.formProgrammeTimeString(LocalContext.current, startSec, endSec),
            color = if (isFocused.value) appColors.textAndIcons.primary else appColors.textAndIcons.secondary,
            maxLines = 1,
        )
    }
}
