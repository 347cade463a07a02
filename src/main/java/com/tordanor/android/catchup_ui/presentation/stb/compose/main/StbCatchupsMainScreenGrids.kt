package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.CustomFocusManager
import com.tordanor.android.base_ui.compose.stb.StbBaseLockedScreen
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.rememberedListScreenState
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.compose.stb.popups.LockedDialogDto
import com.tordanor.android.catchup_core.entity.SelectedCatchupDto
import com.tordanor.media_ui.compose.StbCatchupsDatesGrid
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlin.reflect.KFunction1

/**
 * The three columns of the catch-up: the channels (epg), the days of the selected channel (content)
 * and the programmes of the selected day, each with its own focus manager. OK on a channel selects
 * it (a selected locked channel asks for the PIN first), on a day shows its programmes, on a
 * programme plays it once it may be played. The selected day, and the selected programme back from
 * the player (isBackFromScreen), take the focus as their column opens; up from a column's first
 * card goes to the selected category (firstFocus).
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun StbCatchupsMainScreenGrids(
    modifier: Modifier,
    selectedProgramId: Int?,
    content: Catchup?,
    data: SelectedCatchupDto?,
    epg: PersistentList<Catchup>,
    selectedDate: Long?,
    onAction: KFunction1<Action, Unit>,
    firstFocus: FocusRequester,
    leftFocusManager: CustomFocusManager,
    centerFocusManager: CustomFocusManager,
    rightFocusManager: CustomFocusManager,
    isBackFromScreen: Boolean,
) {
    val navBar = LocalNavBarController.current
    val dialogManager = LocalDialogManager.current
    val anyAction: (Any) -> Unit = remember(onAction) { { onAction(it as Action) } }
    val selectedCatchupValue = remember { mutableStateOf<Catchup?>(null) }
    LaunchedEffect(content) { setSelectedCatchup(content, selectedCatchupValue) }
    val resultSelectedId = remember { mutableStateOf(content?.id) }
    LaunchedEffect(content?.id) { StbCatchupFocusReset(centerFocusManager, content?.id, resultSelectedId) }
    // A locked channel asks for the PIN first; the right PIN enables it and the click runs again.
    val lockedDialog = remember { mutableStateOf<LockedDialogDto?>(null) }
    val channelClick = remember { StbCatchupItemClick({ lockedDialog.value = it }, dialogManager, { ShowSignRegAction(anyAction)() }, onAction, resultSelectedId) }
    lockedDialog.value?.let { dto ->
        StbBaseLockedScreen(
            itemId = dto.item.id,
            onSuccessLockedAction = {
                lockedDialog.value = null
                content?.let(channelClick)
            },
            onCancel = { lockedDialog.value = null },
            header = content?.name ?: "",
        )
    }
    val dateClick = remember { StbCatchupsDatesGridItemClick(onAction) }
    val programClick = ProgramClickAction(content, { ShowSignRegAction(anyAction)() }, anyAction, selectedCatchupValue)

    val dates = remember(data) { data?.data?.keys?.sortedDescending()?.toPersistentList() ?: persistentListOf() }
    val programmes = selectedDate?.let { data?.data?.get(it) } ?: persistentListOf()
    val channelsListener = rememberedListScreenState(maxOf(epg.indexOfFirst { it.id == content?.id }, 0), leftFocusManager)
    val programmesListener = remember(content?.id, selectedDate) {
        StbBaseListScreenStateListener(programmes.indexOfFirst { it.id == selectedProgramId }, rightFocusManager)
    }

    // Up from the first card of any column goes to the selected category.
    val exitUp = remember(firstFocus) {
        { direction: FocusDirection ->
            if (direction == FocusDirection.Up) {
                saveRequest(firstFocus)
                FocusRequester.Cancel
            } else {
                FocusRequester.Default
            }
        }
    }
    Row(modifier = modifier.padding(horizontal = appDimens.value48dp).focusProperties { exit = exitUp }.focusGroup(), horizontalArrangement = Arrangement.spacedBy(appDimens.value24dp)) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(1),
            modifier = Modifier.width(appDimens.value207dp).fillMaxHeight(),
            contentPadding = PaddingValues(bottom = appDimens.value24dp),
            verticalArrangement = Arrangement.spacedBy(appDimens.value12dp),
        ) {
            items(epg.size, key = { epg[it].id }) { index ->
                StbCatchupGridItem(epg, index, navBar, resultSelectedId.value, channelClick, isBackFromScreen, channelsListener)
            }
        }
        // The days of another channel open as a new column, with that channel's selected day.
        key(content?.id) {
            StbCatchupsDatesGrid(selectedDate, centerFocusManager, dates, isBackFromScreen, dateClick::invoke)
        }
        LazyVerticalGrid(
            columns = GridCells.Fixed(1),
            modifier = Modifier.weight(1f).fillMaxHeight(),
            contentPadding = PaddingValues(bottom = appDimens.value24dp),
            verticalArrangement = Arrangement.spacedBy(appDimens.value12dp),
        ) {
            items(programmes.size, key = { programmes[it].id }) { index ->
                StbCatchupsDatesGridProgrammeItem(programmes, programClick, index, isBackFromScreen, programmesListener, selectedProgramId)
            }
        }
    }
}

