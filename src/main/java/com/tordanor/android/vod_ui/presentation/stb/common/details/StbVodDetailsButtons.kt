/*
 * Builds the button rows on set-top-box detail cards for a movie and a TV show, and highlights
 * them through a shared StbFakeFocusEngine instead of real focus. Each row rebuilds, on every
 * composition, a list of fake focus ids for the buttons it shows, and passes that list with the
 * card index to every CustomGradientButtonFakeFocusNew. A locked item shows only an unlock button,
 * which opens a password dialog. While the item is locked, a coroutine watches
 * PinCodeLockedUtils.lastEnabledId; once this item is unlocked, it switches the row to its normal
 * buttons and pushes the new id list to the engine if the card is selected. Favorite buttons flip
 * their icon locally when clicked.
 */
package com.tordanor.android.vod_ui.presentation.stb.common.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import co.appmastery.karostream.R
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.StbTvShowsExtendedState
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.collectLatest

/**
 * Movie row. When locked, it shows only the unlock button (id 1). Otherwise it shows a play button
 * (id 1) and, outside guest mode, a favorite toggle (id 2). An ACL-blocked, unlocked movie shows
 * an empty row.
 */
@Composable
internal fun StbMovieDetailsGridCardButtonsNew(
    item: Movie,
    playClick: () -> Unit,
    fakeFocusEngine: StbFakeFocusEngine,
    index: Int,
    favoriteClickAction: () -> Unit,
) {
    val contentEnabled = isContentAvailable(item.free, item.purchaseInfo)
    val dialogManager = LocalDialogManager.current
    val loginIsActive = !AppConfigProvider.config.isGuestMode()

    // Local copy of the favorite flag, so the icon can flip as soon as it is clicked. The
    // LaunchedEffect keyed on item resets it to the item's value whenever a different item object
    // arrives.
    val favoriteVisualState = remember { mutableStateOf(item.isFavorite) }
    LaunchedEffect(key1 = item) {
        favoriteVisualState.value = item.isFavorite
    }

    // Fake focus ids of the buttons in the row: 1 - play/unlock, 2 - favorite
    var fakeFocusItems: PersistentList<Int> = persistentListOf(1)

    // True only while the engine's selected index equals this card's index. The collector below
    // reads it to decide whether to push new ids to the engine.
    val currentSelection by remember {
        derivedStateOf { fakeFocusEngine.selectedIndex.value == index }
    }

    // Starts from item.isLocked and becomes false only through the collector below.
    val isLocked = remember { mutableStateOf(item.isLocked) }
    // The effect exists only while isLocked is true. After the collector sets it to false, the
    // next composition drops this branch and the effect is cancelled.
    if (isLocked.value) {
        LaunchedEffect(key1 = Unit) {
            PinCodeLockedUtils.lastEnabledId
                .collectLatest {
                    if (it != null) {
                        // The item stays locked unless the emitted id equals item.id and
                        // isLockedChannelEnable returns true for it. For example, an emission
                        // carrying another item's id keeps this row locked.
                        isLocked.value = item.id != it || !PinCodeLockedUtils.isLockedChannelEnable(it)
                        if (!isLocked.value && currentSelection && loginIsActive) {
                            // The lambda belongs to the composition that launched the effect,
                            // where the list was still [1] because the item was locked, so this
                            // produces [1, 2]. It runs only when the card is selected and not in
                            // guest mode.
                            fakeFocusItems = fakeFocusItems.add(2)
                            fakeFocusEngine.updateFocusItems(fakeFocusItems)
                        }
                    }
                }
        }
    }

    // Remembered without keys, so the first lambda is kept. It calls favoriteClickAction and then
    // flips the local icon state without waiting for any result.
    val favoriteClickWithReplay = remember {
        {
            favoriteClickAction()
            favoriteVisualState.value = !favoriteVisualState.value
        }
    }

    val favoriteButtonIcon: Int?
    val favoriteButtonTitle: String

    // Despite their names, these values feed the first (play) button. Available content gets the
    // play icon and the "play" title. Otherwise there is no icon, and the title asks guests to
    // sign in and everyone else explains how to watch. The button calls playClick in both cases.
    if (contentEnabled) {
        favoriteButtonIcon = R.drawable.stb_redesign_play_ic
        favoriteButtonTitle = LocalAppLocalizator.current.translateStringRes(R.string.play)
    } else {
        favoriteButtonTitle = LocalAppLocalizator.current.translateStringRes(
            if (AppConfigProvider.config.isGuestMode()) R.string.sign_in_to_watch else R.string.how_to_watch
        )
        favoriteButtonIcon = null
    }

    // Example: logged in and unlocked gives [1, 2], so the favorite button's fakeFocusItems[1] is
    // 2. A guest gets [1]; no favorite button is drawn, so index 1 is never read.
    if (loginIsActive && !isLocked.value) fakeFocusItems = fakeFocusItems.add(2)
    Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
    ) {

        if (isLocked.value) {

            // The unlock button takes fake id 1. Clicking it requests the password dialog,
            // replacing any dialog of the same type, and sends the item's contentAdult and
            // isLocked as request data.
            CustomGradientButtonFakeFocusNew(
                    modifier = Modifier,
                    startDrawableId = R.drawable.ic_redesign_stb_lock_new,
                    title = LocalAppLocalizator.current.let { it.engine.translateById(it.res, R.string.button_unlock) },
                    onClick = {
                        dialogManager.requestCustomDialog(
                                DialogManager.DialogToken(
                                        compose = {
                                            StbPasswordRequestDialog(
                                                    item,
                                                    PinCodeLockedUtils.setScreenKey,
                                                    item.getVodType()
                                            )
                                        }
                                ),
                                replaceSameType = true,
                                requestData = PasswordAlertDataRequest(item.contentAdult, item.isLocked),
                                trigerPlace = DialogManager.TrigerPlace.FORCE_ARGS_FIRST
                        )
                    },
                    focusedElementId = fakeFocusItems[0],
                    startIconSize = Size(appDimens.value32dp.value, appDimens.value32dp.value),
                    index = index,
                    fakeFocusEngine = fakeFocusEngine,
                    fakeFocusItems = fakeFocusItems
            )
        } else {
            // No buttons are drawn for an ACL-blocked item, even though its id list may still hold
            // entries.
            if (!item.isBlockedByAcl) {
                CustomGradientButtonFakeFocusNew(
                        modifier = Modifier,
                        startDrawableId = favoriteButtonIcon,
                        title = favoriteButtonTitle,
                        onClick = playClick,
                        focusedElementId = fakeFocusItems[0],
                        index = index,
                        fakeFocusEngine = fakeFocusEngine,
                        fakeFocusItems = fakeFocusItems
                )

                Spacer(modifier = Modifier.size(appDimens.value8dp))

                if (loginIsActive) {
                    val iconId = if (favoriteVisualState.value) R.drawable.ic_stb_redesign_check
                    else R.drawable.ic_stb_redesign_plus

                    // Untitled toggle that shows the check icon while the local state says
                    // favorite and the plus icon otherwise.
                    CustomGradientButtonFakeFocusNew(
                            modifier = Modifier,
                            startDrawableId = iconId,
                            title = "",
                            onClick = favoriteClickWithReplay,
                            startIconSize = Size(appDimens.value22dp.value, appDimens.value26dp.value),
                            roundIconPadding = appDimens.value22dp,
                            startIconHeight = appDimens.value22dp,
                            startIconWidth = appDimens.value25dp,
                            rowPadding = appDimens.value25dp,
                            focusedElementId = fakeFocusItems[1],
                            index = index,
                            fakeFocusEngine = fakeFocusEngine,
                            fakeFocusItems = fakeFocusItems
                    )
                }
            }
        }
    }
}

/**
 * TV show row with up to three buttons: play (id 1) when episodeCount is above 0, select season or
 * episode (id 2) when there is also no ACL block, and favorite (id 3) outside guest mode. A locked
 * show displays only the unlock button, with id 1.
 */
@Composable
internal fun StbTvShowDetailsGridCardButtonsNew(
    item: TvShow,
    fakeFocusEngine: StbFakeFocusEngine,
    index: Int,
    favoriteClickAction: () -> Unit,
    selectClick: (StbTvShowsExtendedState) -> Unit,
    selectionState: StbTvShowsExtendedState,
    playClick: () -> Unit,
) {
    val contentEnabled = isContentAvailable(item.free, item.purchaseInfo)
    val favoriteVisualState = remember { mutableStateOf(item.isFavorite) }

    // A null episodeCount counts as no episodes. Because episodes requires play, id 2 never
    // appears without id 1.
    val play = item.episodeCount != null && item.episodeCount!! > 0
    val episodes = play && !item.isBlockedByAcl
    val favorites = !AppConfigProvider.config.isGuestMode()
    // Fake focus ids of the buttons in the row: 1 - play/unlock, 2 - select content, 3 - favorite
    var fakeFocusItems: PersistentList<Int> = persistentListOf()

    val currentSelection by remember {
        derivedStateOf { fakeFocusEngine.selectedIndex.value == index }
    }
    val isLocked = remember { mutableStateOf(item.isLocked) }
    val dialogManager = LocalDialogManager.current

    if (isLocked.value) {
        LaunchedEffect(key1 = Unit) {
            PinCodeLockedUtils.lastEnabledId
                .collectLatest {
                    if (it != null) {
                        isLocked.value = item.id != it || !PinCodeLockedUtils.isLockedChannelEnable(it)
                        // Rebuilds the list from scratch instead of appending, because which ids
                        // apply depends on play, episodes and favorites. Example: episodeCount 5,
                        // no ACL block and guest mode give [1, 2].
                        if (!isLocked.value && currentSelection) {
                            fakeFocusItems = persistentListOf()
                            if (play && !isLocked.value) fakeFocusItems = fakeFocusItems.add(1)
                            if (episodes && !isLocked.value) fakeFocusItems = fakeFocusItems.add(2)
                            if (favorites && !isLocked.value) fakeFocusItems = fakeFocusItems.add(3)
                            fakeFocusEngine.updateFocusItems(fakeFocusItems)
                        }
                    }
                }
        }
    }

    // While the show is locked, all three ids are skipped and the list stays empty until the Row
    // adds id 1. Example: unlocked, episodeCount 0 and not guest mode give [3].
    if (play && !isLocked.value) fakeFocusItems = fakeFocusItems.add(1)
    if (episodes && !isLocked.value) fakeFocusItems = fakeFocusItems.add(2)
    if (favorites && !isLocked.value) fakeFocusItems = fakeFocusItems.add(3)

    val favoriteClickWithReplay = remember {
        {
            favoriteClickAction()
            favoriteVisualState.value = !favoriteVisualState.value
        }
    }
    // Keyed on selectClick and selectionState, so the lambda always uses the current ones.
    val selectContentClick = remember(selectClick, selectionState) { { selectClick(selectionState) } }

    val favoriteButtonIcon: Int?
    val favoriteButtonTitle: String

    if (contentEnabled) {
        favoriteButtonIcon = R.drawable.stb_redesign_play_ic
        favoriteButtonTitle = LocalAppLocalizator.current.translateStringRes(R.string.play)
    } else {
        favoriteButtonTitle = LocalAppLocalizator.current.translateStringRes(
            if (AppConfigProvider.config.isGuestMode()) R.string.sign_in_to_watch else R.string.how_to_watch
        )
        favoriteButtonIcon = null
    }

    // Resets the local favorite icon state whenever a different item object is passed in.
    LaunchedEffect(key1 = item) {
        favoriteVisualState.value = item.isFavorite
    }

    Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
    ) {

        if (isLocked.value) {
            // Row content runs inline in the same composition, so this fills the empty list before
            // fakeFocusItems[0] is read below.
            fakeFocusItems = fakeFocusItems.add(1)

            CustomGradientButtonFakeFocusNew(
                    modifier = Modifier,
                    startDrawableId = R.drawable.ic_redesign_stb_lock_new,
                    title = LocalAppLocalizator.current.let { it.engine.translateById(it.res, R.string.button_unlock) },
                    onClick = {
                        dialogManager.requestCustomDialog(
                                DialogManager.DialogToken(
                                        compose = {
                                            StbPasswordRequestDialog(
                                                    item,
                                                    PinCodeLockedUtils.setScreenKey,
                                                    item.getVodType()
                                            )
                                        }
                                ),
                                replaceSameType = true,
                                requestData = PasswordAlertDataRequest(item.contentAdult, item.isLocked),
                                trigerPlace = DialogManager.TrigerPlace.FORCE_ARGS_FIRST
                        )
                    },
                    focusedElementId = fakeFocusItems[0],
                    startIconSize = Size(appDimens.value32dp.value, appDimens.value32dp.value),
                    index = index,
                    fakeFocusEngine = fakeFocusEngine,
                    fakeFocusItems = fakeFocusItems
            )
        } else {
            if (!item.isBlockedByAcl) {
                // Ids are read by position: play uses [0], which is 1, and the episodes button
                // uses [1], which is 2. Episodes is shown only when play is, so 1 always comes
                // first.
                if (play) {
                    CustomGradientButtonFakeFocusNew(
                            modifier = Modifier,
                            startDrawableId = favoriteButtonIcon,
                            title = favoriteButtonTitle,
                            onClick = playClick,
                            focusedElementId = fakeFocusItems[0],
                            index = index,
                            fakeFocusEngine = fakeFocusEngine,
                            fakeFocusItems = fakeFocusItems
                    )

                    Spacer(modifier = Modifier.size(appDimens.value8dp))
                }

                if (episodes) {
                    // A null or false isWithSeason picks the select-episode title.
                    val title =
                            if (item.isWithSeason == true) {
                                LocalAppLocalizator.current.translateStringRes(R.string.button_select_season)
                            } else {
                                LocalAppLocalizator.current.translateStringRes(R.string.button_select_episode)
                            }

                    CustomGradientButtonFakeFocusNew(
                            modifier = Modifier,
                            title = title,
                            onClick = selectContentClick,
                            roundIconPadding = appDimens.value22dp,
                            startIconHeight = appDimens.value22dp,
                            startIconWidth = appDimens.value25dp,
                            rowPadding = appDimens.value25dp,
                            focusedElementId = fakeFocusItems[1],
                            index = index,
                            fakeFocusEngine = fakeFocusEngine,
                            fakeFocusItems = fakeFocusItems
                    )

                    Spacer(modifier = Modifier.size(appDimens.value8dp))
                }

                if (favorites) {
                    val iconId = if (favoriteVisualState.value) R.drawable.ic_stb_redesign_check
                    else R.drawable.ic_stb_redesign_plus

                    // Uses last() because the favorite id's position varies: [1, 2, 3] or [3]. In
                    // every case where this button is drawn, the list ends with 3.
                    CustomGradientButtonFakeFocusNew(
                            modifier = Modifier,
                            startDrawableId = iconId,
                            title = "",
                            onClick = favoriteClickWithReplay,
                            startIconSize = Size(appDimens.value22dp.value, appDimens.value26dp.value),
                            roundIconPadding = appDimens.value22dp,
                            startIconHeight = appDimens.value22dp,
                            startIconWidth = appDimens.value25dp,
                            rowPadding = appDimens.value25dp,
                            focusedElementId = fakeFocusItems.last(),
                            index = index,
                            fakeFocusEngine = fakeFocusEngine,
                            fakeFocusItems = fakeFocusItems
                    )
                }
            }
        }
    }
}
