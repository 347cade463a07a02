/*
 * Shows the mobile catch-up player for one selected recording and works out the player item and
 * its neighbours. The screen keeps its own holders for the content state and the player item. A
 * LaunchedEffect keyed on each new content state passes both holders to
 * MobileCatchupPlayerScreenEffect, and MediaActionHandler reads the same uiState holder.
 * formMediaItemModel derives the player's header, sub-header and position flags from where the
 * selected programme stands in the day's list. getNewItemForSelect finds the programme before or
 * after it. Taps on the portrait list send SelectProgramAction through onAction.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.media.MediaObject
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.common.noRippleClickable
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size14
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B18Bold
import com.tordanor.android.base_ui.compose.mobile.components.cards.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.catchup_ui.presentation.common.CatchupPlayerUiState
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.ItemPositionParams
import com.tordanor.media_ui.compose.mobile.MobilePlayerComponent
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KFunction0

/**
 * The catch-up player on mobile: the recording over the channel and programme and the day's
 * other recordings (a tap plays one; the one playing starts again from its beginning); in
 * landscape the player alone. Next and previous step through the day's recordings, live goes to
 * the channel's live stream.
 */
@Composable
fun MobileCatchupPlayerScreen(
    onAction: (Action) -> Unit,
    catchupPlayerUiState: CatchupPlayerUiState.Content,
    linkMediaObjectStateFlow: KFunction0<StateFlow<MediaObject?>>,
) {
    val context = LocalContext.current
    val portrait = isPortrait()
    val isTablet = isTablet()
    val mediaController = LocalMediaController.current
    // remember without a key keeps only the first state passed in; later states reach these
    // holders only through the effect below.
    val uiState = remember { mutableStateOf(catchupPlayerUiState) }
    val playerMediaItemModel = remember { mutableStateOf(formMediaItemModel(catchupPlayerUiState, context)) }
    // A new content state (by equality) cancels the running effect and starts another with it.
    LaunchedEffect(catchupPlayerUiState) {
        MobileCatchupPlayerScreenEffect(catchupPlayerUiState, context, uiState, playerMediaItemModel).run()
    }
    // Rebuilt only when onAction changes, so isTablet and mediaController are the values at
    // creation; it reads uiState through the holder and so sees later states without being
    // rebuilt.
    val mediaActionHandler = remember(onAction) { MediaActionHandler(onAction, isTablet, mediaController, uiState) }
    // One controller is kept for as long as this screen stays in composition.
    val extendedStateController = remember { StbPLayerExtendedStateController() }
    val state = uiState.value

    Column(modifier = Modifier.fillMaxSize()) {
        // Portrait gives a full-width 16:9 player above the list; landscape gives the player the
        // whole screen in its maximized state.
        MobilePlayerComponent(
            modifier = if (portrait) Modifier.fillMaxWidth().aspectRatio(16f / 9f) else Modifier.fillMaxSize(),
            formatSubHeaderString = { playerMediaItemModel.value.subHeader },
            mediaItemStateFunc = linkMediaObjectStateFlow,
            onMediaAction = mediaActionHandler,
            extendedStateController = extendedStateController,
            extendedStateContent = { _, _ -> },
            isMaximizeState = !portrait,
            playerMediaItemModel = { playerMediaItemModel.value },
        )
        // The channel name and the programme list exist only in portrait.
        if (portrait) {
            TextTitle1B18Bold(
                modifier = Modifier.padding(horizontal = getAppDimens().value16dp, vertical = getAppDimens().value8dp),
                text = state.selectedCatchup.catchupChannel.name,
            )
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Programme ids are the lazy keys, so they must be unique within the list;
                // LazyColumn rejects duplicate keys.
                items(state.programs, key = { it.id }) { programme ->
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .noRippleClickable { onAction(CatchupAction.SelectProgramAction(programme)) }
                            .padding(horizontal = getAppDimens().value16dp, vertical = getAppDimens().value8dp),
                    ) {
                        TextBodyB1Size14(text = programme.timeRange(context), color = getAppColors().textAndIcons.secondary)
                        // The programme whose id matches the selected one is drawn in the accent
                        // colour, the rest in the primary text colour.
                        TextBodyB1Size16(
                            text = programme.name,
                            color = if (programme.id == state.selectedProgram.id) getAppColors().accent.primary.startColor else getAppColors().textAndIcons.primary,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Start and end are seconds formatted separately by DateFormatUtils and joined with " - ".
 */
private fun CatchupProgramme.timeRange(context: Context): String =
    DateFormatUtils.formTimeString(context, startSec) + " - " + DateFormatUtils.formTimeString(context, endSec)

/**
 * The player's item for the selected recording: the programme, its channel and time, and where it
 * stands in the day's recordings.
 */
fun formMediaItemModel(uiState: CatchupPlayerUiState.Content, context: Context): MediaItemModel {
    val programme = uiState.selectedProgram
    // -1 when the selected programme is not in the list.
    val index = uiState.programs.indexOfFirst { it.id == programme.id }
    // The first flag is index == lastIndex and the second index <= 0. With three programmes, index
    // 2 gives true, false and index 0 gives false, true. A programme that is not found gives
    // false, true, and an empty list (index -1, lastIndex -1) gives true, true.
    return MediaItemModel(
        programme.id,
        programme.name,
        uiState.selectedCatchup.catchupChannel.name + ", " + programme.timeRange(context),
        ItemPositionParams(index == uiState.programs.lastIndex, index <= 0, false, false),
    )
}

/**
 * The recording after (getNext) or before the selected one in the list; null at either end or when
 * the selected one is not in the list.
 */
fun getNewItemForSelect(selectedItem: CatchupProgramme, getNext: Boolean, items: List<CatchupProgramme>): CatchupProgramme? {
    // With items A, B, C and B selected, next gives C and previous gives A. With C selected, next
    // asks for index 3, which getOrNull turns into null.
    val index = items.indexOfFirst { it.id == selectedItem.id }
    // Without this check, a programme that is not found (-1) would make next return the first
    // item.
    if (index < 0) return null
    return items.getOrNull(if (getNext) index + 1 else index - 1)
}
