/*
 * Draws the player's info line for the selected catch-up program. It reads the MutableState on
 * each composition, so changing it recomposes the line. It then passes the channel name and a
 * label built from the program's start and end seconds to StbPlayerBaseInfo.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose.main

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.catchup_ui.presentation.common.CatchupPlayerUiState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

class MobileCatchupsPlayerInfo(
    private val state: MutableState<CatchupPlayerUiState.Content>,
    private val context: Context,
) : @Composable (StbPlayerStateHandler, FocusRequester) -> Unit {
    @Composable
    override fun invoke(handler: StbPlayerStateHandler, mainItemPositioningRequester: FocusRequester) {
        // Reading state.value here subscribes this composable to later changes of the state.
        val info = state.value
        // A null channel name is shown as an empty string.
        val channelName = info.selectedCatchup.catchupChannel.name ?: ""
        val program = info.selectedProgram

        StbPlayerBaseInfo(
            channelName,
            program.startSec.formSmartCatchupCardLabelString(
                startString = DateFormatUtils.formTimeString(context, program.startSec),
                endString = DateFormatUtils.formTimeString(context, program.endSec),
                context = context,
                programEndSec = program.endSec
            )
        )
    }
}
