/*
 * The mobile players of a series: one for an episode and one for its trailer. For an episode, the
 * first state is copied into two remembered states that the player and the action handler read
 * through lambdas. Each new uiState is passed to syncPlayerState together with both states and
 * onActionFunc, so episode changes reach the player without rebuilding it. The trailer's model
 * comes from the selected item alone, and Back is the only player action it acts on.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPlayerUiState
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.ItemPositionParams
import com.tordanor.media_ui.compose.mobile.MobilePlayerComponent
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1

/**
 * An episode played on mobile: the player with the series' name over the season, episode and
 * title; previous and next (and the end of an episode) move through the season's episodes and on
 * to the next season, back leaves the player.
 */
@Composable
internal fun MobileTvShowPlayerScreen(
    onActionFunc: KFunction1<TvShowAction, Unit>,
    uiState: TvShowPlayerUiState.Content,
    mediaObjectFlow: KFunction0<Flow<TordanorMediaObject>>,
) {
    // The handler below is remembered once and would otherwise keep the first uiState. It reads
    // the newest state through this holder.
    val uiStateResult = remember { mutableStateOf(uiState) }
    // This is remembered without a key, so it starts from the first state. Later states reach it
    // only when syncPlayerState writes it.
    val playerMediaItemModel = remember { mutableStateOf(uiState.formMediaItemModel()) }
    // The effect is built once from the first uiState. It does not see states that come later.
    val effect = remember { MobileTvShowPlayerEffect(uiState, onActionFunc) }
    // With the Unit key this runs once on entry. The effect's invoke must return the disposal
    // result that runs when the screen leaves composition.
    DisposableEffect(Unit) { effect(this) }
    // This is keyed on the state object, so each new uiState cancels the previous sync run and
    // starts a fresh one.
    LaunchedEffect(uiState) {
        syncPlayerState(uiState, onActionFunc, uiStateResult, playerMediaItemModel)
    }
    // It is remembered with no key, so a changed onActionFunc would not reach it.
    val mediaActionHandler = remember { MobileTvShowPlayerMediaActionHandler(onActionFunc, uiStateResult) }
    val extendedStateController = remember { StbPLayerExtendedStateController() }
    // The subheader and model are read through lambdas, so writing playerMediaItemModel updates
    // the player in place.
    MobilePlayerComponent(
        formatSubHeaderString = { playerMediaItemModel.value.subHeader },
        mediaItemStateFunc = mediaObjectFlow,
        onMediaAction = mediaActionHandler,
        extendedStateController = extendedStateController,
        extendedStateContent = { _, _ -> },
        playerMediaItemModel = { playerMediaItemModel.value },
    )
}

/**
 * A series' trailer played on mobile: the player with the series' name; back leaves it.
 */
@Composable
internal fun MobileTvShowTrailerScreen(
    onActionFunc: KFunction1<TvShowAction, Unit>,
    uiState: TvShowPlayerUiState.Trailer,
    mediaObjectFlow: KFunction0<Flow<TordanorMediaObject>>,
) {
    // Traced against formMediaItemModel, the flags (true, true, false, false) say no next, no
    // previous and not paid. This model is rebuilt only when the trailer state changes.
    val model = remember(uiState) { MediaItemModel(uiState.selectedItem.id, uiState.selectedItem.name, "", ItemPositionParams(true, true, false, false)) }
    val extendedStateController = remember { StbPLayerExtendedStateController() }
    // Every other media action is ignored.
    MobilePlayerComponent(
        formatSubHeaderString = { "" },
        mediaItemStateFunc = mediaObjectFlow,
        onMediaAction = { if (it == MediaAction.Back) onActionFunc(TvShowAction.OnBackAction) },
        extendedStateController = extendedStateController,
        extendedStateContent = { _, _ -> },
        playerMediaItemModel = { model },
    )
}
