package com.tordanor.android.vod_ui.presentation.stb.tv_shows

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.StbVodPreviewContent
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvShowDetailsAction
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvShowPlayAction
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.compose.stb.provideDefaultBg
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbTvShowEpisodeCard
import com.tordanor.android.vod_ui.presentation.stb.common.StbContentButton
import com.tordanor.android.vod_ui.presentation.stb.common.StbContentGrid
import com.tordanor.android.vod_ui.presentation.stb.common.StbContentPlayer
import com.tordanor.android.vod_ui.presentation.stb.common.StbFeatureRows
import com.tordanor.android.vod_ui.presentation.stb.common.StbMyListButton
import com.tordanor.android.vod_ui.presentation.stb.common.StbNoContentScreen
import com.tordanor.android.vod_ui.presentation.stb.common.stbPaymentOfferShown
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowCategoryContentUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowListUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowMainUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPlayerUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details.EpisodeClickAction
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details.SeasonCardHeaderItem
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details.selectTvShowSideEffect
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.extended_selection.StbTvShowPlayerExtendedSelectionContent
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.extended_selection.StbTvShowPlayerExtendedSelectionStateHandler

/**
 * The STB series feature: the screen of the view model's state (the main rows, a category's rows,
 * a list, a series' details with its seasons and episodes, the player with the season's episodes
 * to pick from). Back on the main rows leaves the feature (exit), elsewhere it goes back a step.
 */
@Composable
fun StbTvShowsScreen(viewModel: StbTvShowViewModel, exit: () -> Unit) {
    val context = LocalContext.current
    val onAction = remember(viewModel) { { action: Action -> viewModel.onAction(action) } }
    val state = viewModel.uiState.value
    if (stbPaymentOfferShown(viewModel, viewModel.specialEventFlow)) return
    val environment = viewModel.tvShowEnvironmentState.collectAsState().value

    when (state) {
        TvShowMainUiState.UiMainLoading, is TvShowCategoryContentUiState.Loading, is TvShowListUiState.UiListLoading,
        is TvShowPreviewUiState.Loading, TvShowPlayerUiState.UiPlayerLoading -> StbLoadingPlayerScreen()

        TvShowMainUiState.UiMainEmpty, is TvShowCategoryContentUiState.Empty, is TvShowListUiState.UiListEmpty, is TvShowPreviewUiState.Empty -> StbNoContentScreen()

        is TvShowMainUiState.Content -> StbFeatureRows(state.pagingSourceCategory.dataProvider, null, state.state.extrasId, NavigationItems.TV_SHOW, onAction)

        is TvShowCategoryContentUiState.Content -> StbFeatureRows(
            state.pagingSourceCategory.dataProvider, getTypeHeader(state.state.type, context, true), state.selectedItem?.id, NavigationItems.TV_SHOW_CATEGORY_CONTENT, onAction,
        )

        is TvShowListUiState.Content -> StbContentGrid(state.pagingSourceItems, getTypeHeader(state.state.type, context, true), state.state.type, state.selectedItem?.id) { item ->
            (item as? TvShow)?.let { onAction(formTvShowDetailsAction(it, NavigationItems.TV_SHOW_LIST, state.state.type)) }
        }

        is TvShowPreviewUiState.Content -> state.selectedItem?.let { show ->
            // The series' seasons and episodes are loaded when another series comes in.
            val shownState = remember { mutableStateOf<Any?>(null) }
            LaunchedEffect(state) { selectTvShowSideEffect(state, { onAction(it as Action) }, shownState) }
            LaunchedEffect(show.id) { onAction(TvShowAction.SelectTvShowAction(show, true)) }
            StbTvShowDetails(show, state, environment?.seasons, environment?.episodes, onAction)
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
            StbContentPlayer(viewModel.mediaObjectStateFlow, { onAction(TvShowAction.OnBackAction) }) {
                val episode = state.selectedEpisode
                if (show != null && episode != null) {
                    // The player's playlist has no panel state of its own to close after a pick.
                    val stateHandler = remember(show.id, season?.id, episode.id) {
                        StbTvShowPlayerExtendedSelectionStateHandler(season, onAction, show, scope, viewModel::tvShowEnvironmentState, episode, {}, environment)
                    }
                    StbTvShowPlayerExtendedSelectionContent(stateHandler, show, { onAction(TvShowAction.OnBackAction) }, episode)
                }
            }
        }
    }
    BackHandler { if (state is TvShowMainUiState) exit() else onAction(TvShowAction.OnBackAction) }
}

/**
 * A series' details: its picture, name and description, then its seasons (the chosen one's
 * episodes are loaded) and the episodes of the chosen season (none while the series is locked by the parental PIN); OK on an
 * episode plays it, one not paid for after the payment check (EpisodeClickAction); a season not
 * paid for leads with its paid card. Its trailer when it has one and, signed in, My List.
 */
@Composable
private fun StbTvShowDetails(show: TvShow, state: TvShowPreviewUiState.Content, seasons: PagingSource<*>?, episodes: PagingSource<*>?, onAction: (Action) -> Unit) {
    val localizator = LocalAppLocalizator.current
    val isFavorite = remember(show) { mutableStateOf(show.isFavorite) }
    val dialogManager = LocalDialogManager.current
    Column(modifier = Modifier.fillMaxSize().provideDefaultBg()) {
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) { StbVodPreviewContent(show, true) }
        Column(modifier = Modifier.padding(appDimens.value48dp), verticalArrangement = Arrangement.spacedBy(appDimens.value16dp)) {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp)) {
                if (show.isTrailerExists == true) {
                    item {
                        StbContentButton(localizator.translateStringRes(R.string.trailer)) {
                            onAction(formTvShowPlayAction(show, NavigationItems.TV_SHOW_PREVIEW, state.state.type, true, state.selectedSeason, null))
                        }
                    }
                }
                if (!AppConfigProvider.config.isGuestMode && !show.isLocked) {
                    item { StbMyListButton(show, isFavorite, onAction) }
                }
            }
            seasons?.let { source -> StbSeasons(source, state.selectedSeason) { onAction(TvShowAction.SelectSeasonAction(it)) } }
            if (!show.isLocked) {
                episodes?.let { source ->
                    val episodeClick = remember(show, state.selectedSeason) {
                        EpisodeClickAction(show, state.state.type, dialogManager, { onAction(it as Action) }, state.selectedSeason, mutableStateOf(state.selectedSeason))
                    }
                    // A season not paid for leads its episodes with its "How to watch" card (its payment check).
                    val paidSeason = state.selectedSeason?.takeIf { !isContentAvailable(it.free, it.purchaseInfo) }
                    val cardWidth = appDimens.value240dp
                    val paidCard = paidSeason?.let { season -> remember(show, season) { SeasonCardHeaderItem(cardWidth, show, onAction, season) } }
                    StbEpisodes(source, state.selectedSeason, state.selectedEpisode, true, paidCard?.let { card ->
                        @Composable { key(paidSeason.id) { card(remember { MutableInteractionSource() }, remember { FocusRequester() }, true) } }
                    }, episodeClick)
                }
            }
        }
    }
}

/**
 * The seasons of source in a row of buttons, the selected one marked; OK goes to onClick.
 */
@Composable
internal fun StbSeasons(source: PagingSource<*>, selected: TvShowSeason?, onClick: (TvShowSeason) -> Unit) {
    val items = source.linkListFlow().collectAsState().value.filterIsInstance<TvShowSeason>()
    LazyRow(horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp)) {
        items(items) { season ->
            StbContentButton((if (season.id == selected?.id) "• " else "") + season.name) { onClick(season) }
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
