package com.tordanor.android.vod_ui.presentation.stb.tv_shows

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.animation.AnimatedContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player.MobileTvShowPlayerMediaActionHandler
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player.formMediaItemModel
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player.syncPlayerState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.stb.BaseScreenUiState
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvShowDetailsAction
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbTvShowEpisodeCard
import com.tordanor.android.vod_ui.presentation.stb.common.category_content.StbTvShowCategoryContent
import com.tordanor.android.vod_ui.presentation.stb.common.category_content.VodUiAction
import com.tordanor.android.vod_ui.presentation.stb.common.list.StbVodListVerticalGrid
import com.tordanor.android.vod_ui.presentation.stb.common.stbRowItemClick
import com.tordanor.android.vod_ui.presentation.stb.common.StbContentPlayer
import com.tordanor.android.vod_ui.presentation.stb.common.StbFeatureRows
import com.tordanor.android.vod_ui.presentation.stb.common.StbNoContentScreen
import com.tordanor.android.vod_ui.presentation.stb.common.stbPaymentOfferShown
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowCategoryContentUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowListUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowMainUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPlayerUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details.ExtendedScreenAnimatedContent
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details.SeasonGridCardItem
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details.SelectTvShowOnDispose
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details.selectTvShowSideEffect
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.extended_selection.StbTvShowPlayerExtendedSelectionContent
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.extended_selection.StbTvShowPlayerExtendedSelectionStateHandler

/**
 * The STB series feature: the screen of the view model's state (the main rows, a category's rows,
 * a list, a series' details with its seasons and episodes, the player with the season's episodes
 * to pick from). Back on the main rows goes to the menu, elsewhere it goes back a step. The player plays on its own
 * screen only.
 */
@Composable
fun StbTvShowsScreen(viewModel: StbTvShowViewModel, exit: () -> Unit) {
    val context = LocalContext.current
    val onAction = remember(viewModel) { { action: Action -> viewModel.onAction(action) } }
    // The view model sets its state from its background threads; the screen takes each change on the main thread, so one
    // made while the screen composes is drawn too.
    val state = produceState(viewModel.uiState.value, viewModel) { snapshotFlow { viewModel.uiState.value }.collect { value = it } }.value
    if (stbPaymentOfferShown(viewModel, viewModel.specialEventFlow)) return
    val environmentState = viewModel.tvShowEnvironmentState.collectAsState()
    val environment = environmentState.value
    if (state !is TvShowPlayerUiState) LocalMediaController.current.resetPlayerIfNeed(false, true, false)

    when (state) {
        TvShowMainUiState.UiMainLoading, is TvShowCategoryContentUiState.Loading, is TvShowListUiState.UiListLoading,
        TvShowPlayerUiState.UiPlayerLoading -> StbLoadingPlayerScreen()

        TvShowMainUiState.UiMainEmpty, is TvShowCategoryContentUiState.Empty, is TvShowListUiState.UiListEmpty -> StbNoContentScreen()

        is TvShowMainUiState.Content -> StbFeatureRows(state.pagingSourceCategory.dataProvider, null, state.state.extrasId, NavigationItems.TV_SHOW, onAction)

        is TvShowCategoryContentUiState.Content -> {
            // OK on a card does what it does on the main rows, for the row holding the card.
            val rows = state.pagingSourceCategory.dataProvider.data
            val click = stbRowItemClick(context, NavigationItems.TV_SHOW_CATEGORY_CONTENT, onAction)
            fun onUiAction(action: VodUiAction) {
                if (action is VodUiAction.OnItemClick) rows.value.content.firstOrNull { action.item in it.items }?.let { click(it, action.item, it.items.indexOf(action.item)) }
            }
            StbTvShowCategoryContent(::onUiAction, NavigationItems.TV_SHOW_CATEGORY_CONTENT, state) { false }
        }

        is TvShowListUiState.Content -> {
            // OK on a series opens its details; the bundle's offer goes to the use case.
            fun onListAction(action: Any) {
                if (action is CommonAction.OnItemClickAction) (action.item as? TvShow)?.let { onAction(formTvShowDetailsAction(it, action.navigationItems, action.sourceType)) }
                else (action as? Action)?.let(onAction)
            }
            StbVodListVerticalGrid(state.state.type, state.pagingSourceItems, state.selectedItem?.id, ::onListAction, getTypeHeader(state.state.type, context, true), NavigationItems.TV_SHOW_LIST) { false }
        }

        is TvShowPreviewUiState.Loading, is TvShowPreviewUiState.Empty, is TvShowPreviewUiState.Content -> {
            // The details draw the last content state (kept while a loading or empty state fades
            // in over them); the series is selected again (its seasons and episodes loaded) when
            // another one comes in.
            val uiStateResult = remember { mutableStateOf<Any?>(state) }
            if (state is TvShowPreviewUiState.Content) uiStateResult.value = state
            val show = (state as? TvShowPreviewUiState.Content)?.selectedItem
            if (state is TvShowPreviewUiState.Content && show != null) {
                val shownState = remember { mutableStateOf<Any?>(null) }
                LaunchedEffect(state) { selectTvShowSideEffect(state, { onAction(it as Action) }, shownState) }
                DisposableEffect(show.id, effect = remember(show.id) { SelectTvShowOnDispose({ onAction(it as Action) }, uiStateResult) })
            }
            val screenState = when (state) {
                is TvShowPreviewUiState.Loading -> BaseScreenUiState.Loading
                is TvShowPreviewUiState.Empty -> BaseScreenUiState.Empty
                else -> BaseScreenUiState.Content
            }
            // The details keep no content state (Top/Mid) of their own to update.
            val content = remember(show) { ExtendedScreenAnimatedContent(show, { onAction(it as Action) }, {}, uiStateResult, environmentState) }
            AnimatedContent(screenState) { content(this, it) }
        }

        is TvShowPlayerUiState.Trailer -> StbContentPlayer(viewModel.mediaObjectStateFlow, { onAction(TvShowAction.OnBackAction) })

        is TvShowPlayerUiState.Content -> {
            val show = state.selectedItem
            val season = state.selectedSeason
            // The player's episode row lists the playing season's episodes, asked for when there are none.
            LaunchedEffect(show?.id, season?.id) {
                if (show != null && season != null && environment?.episodes == null) onAction(TvShowAction.RequestTvShowEpisodes(show.id, season.id))
            }
            val scope = rememberCoroutineScope()
            // The playing season's episodes are in the environment, or in the state when they came while that season was selected.
            val env = environment ?: state.selectedShowEnvironment
            val episodes = listOfNotNull(state.selectedShowEnvironment?.episodes, env?.episodes).firstOrNull { it.additionalKeys["SeasonId"] == season?.id.toString() }
            // The show's seasons as last loaded: the environment that brings another season's episodes may come without them.
            val seasons = remember(show?.id) { mutableStateOf<PagingSource<*>?>(null) }.apply { (env?.seasons ?: state.selectedShowEnvironment?.seasons)?.let { value = it } }
            // Next and previous (the remote's channel and track keys too) play the season's next or previous episode.
            val playing = remember { mutableStateOf(state) }.apply { value = state.copy(selectedShowEnvironment = env?.copy(seasons = env.seasons ?: seasons.value, episodes = episodes ?: env.episodes)) }
            // Past a season's end the next season is selected, whose first episode plays once its episodes are loaded;
            // before its first (previous), the season before, whose last episode plays.
            val model = remember { mutableStateOf(state.formMediaItemModel()) }
            val back = remember { mutableStateOf(false) }
            LaunchedEffect(playing.value) { syncPlayerState(playing.value, viewModel::onAction, playing, model, back.value) }
            val handler = remember { MobileTvShowPlayerMediaActionHandler(viewModel::onAction, playing) }
            StbContentPlayer(viewModel.mediaObjectStateFlow, {}, { back.value = it == MediaAction.Prev; handler(it) }) {
                val episode = state.selectedEpisode
                if (show != null && episode != null) {
                    // The player's playlist has no panel state of its own to close after a pick.
                    val stateHandler = remember(show.id, season?.id, episode.id) {
                        StbTvShowPlayerExtendedSelectionStateHandler(season, onAction, show, scope, viewModel::tvShowEnvironmentState, episode, {}, playing.value.selectedShowEnvironment)
                    }
                    StbTvShowPlayerExtendedSelectionContent(stateHandler, show, { onAction(TvShowAction.OnBackAction) }, episode)
                }
            }
        }
    }
    val navBarController = LocalNavBarController.current
    BackHandler { if (state is TvShowMainUiState) navBarController.updateNavBarState(true) else onAction(TvShowAction.OnBackAction) }
}

/**
 * The seasons of source in a row of season cards (SeasonGridCardItem), the selected one marked
 * and each with its count of episodes when they are loaded with it; OK goes to onClick.
 */
@Composable
internal fun StbSeasons(source: PagingSource<*>, selected: TvShowSeason?, onClick: (TvShowSeason) -> Unit) {
    val items = source.linkListFlow().collectAsState().value.filterIsInstance<TvShowSeason>()
    val selectedId = rememberUpdatedState(selected?.id)
    val seasons = rememberUpdatedState(items)
    val click = rememberUpdatedState(onClick)
    val card = remember { SeasonGridCardItem({ selectedId.value }, { id -> seasons.value.firstOrNull { it.id == id }?.episodes?.size }, { click.value(it) }) }
    LazyRow(horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp)) {
        itemsIndexed(items, key = { _, season -> season.id }) { index, season ->
            card(remember { MutableInteractionSource() }, season, remember { FocusRequester() }, season.id == selectedId.value, index)
        }
    }
}

/**
 * The episodes of season in a row of episode cards, the selected one (else the first, when
 * isDefault) taking the focus; OK goes to onClick.
 */
@Composable
internal fun StbEpisodes(source: PagingSource<*>, season: TvShowSeason?, selected: TvShowEpisode?, isDefault: Boolean, header: (@Composable () -> Unit)? = null, onClick: (TvShowEpisode) -> Unit) {
    val items = source.linkListFlow().collectAsState().value.filterIsInstance<TvShowEpisode>()
    val focused = items.indexOfFirst { it.id == selected?.id }.coerceAtLeast(0)
    Column(verticalArrangement = Arrangement.spacedBy(appDimens.value12dp)) {
        selected?.let { StbTextTitle3Bold(text = it.name) }
        LazyRow(horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp)) {
            header?.let { item { it() } }
            items(items.size) { index ->
                StbEpisodeCard(items[index], season, isDefault && index == focused) { onClick(items[index]) }
            }
        }
    }
}

/**
 * An episode's card (its number in season, its progress); isDefault takes the focus when it is first shown.
 */
@Composable
private fun StbEpisodeCard(episode: TvShowEpisode, season: TvShowSeason?, isDefault: Boolean, onClick: () -> Unit) {
    val requester = remember { FocusRequester() }
    val source = remember { MutableInteractionSource() }
    StbTvShowEpisodeCard(
        episode.landscapeImageUrl ?: episode.backgroundImageUrl, episode.name, episode.purchaseInfo, episode.free, Modifier, requester, true,
        season?.number?.toString(), episode.displayNumber ?: "", appDimens.value240dp, onClick, source, episode.length, episode.latestPosition,
    )
    if (isDefault) LaunchedEffect(Unit) { requester.requestFocus() }
}
