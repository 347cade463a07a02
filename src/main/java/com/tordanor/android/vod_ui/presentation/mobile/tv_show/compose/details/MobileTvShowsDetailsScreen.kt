/*
 * Builds the mobile TV show details screen: a poster header, seasons and episodes, an optional
 * payment button and a "more like this" row. The outer screen keeps the latest Content state and
 * turns every user gesture into a TvShowAction sent through onActionFunc. The screen never changes
 * data itself; new data comes back as a new uiState or through the contentFlow StateFlow.
 * MobileTvShowsDetailsScreenContent lays out the scrolling page and a header on top of it.
 * MobileTvShowsDetailsShowContent waits until the seasons or episodes in contentFlow belong to the
 * shown show, showing a spinner until then.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.details

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import co.appmastery.karostream.R
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseDetailsPosterComponent
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileVodVerticalCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardHeightByCardWidth
import com.tordanor.android.base_ui.compose.mobile.components.getPosterSize
import com.tordanor.android.base_ui.compose.mobile.components.cards.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardWidthPercentFromTotalByType
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileBaseHorizontalRowWithHeader
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowEnvironmentStateValue
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState
import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1
import kotlinx.coroutines.flow.StateFlow

@Composable
internal fun MobileTvShowDetailsScreen(
    onActionFunc: KFunction1<TvShowAction, Unit>,
    uiState: TvShowPreviewUiState.Content,
    contentFlow: KFunction0<StateFlow<TvShowEnvironmentStateValue?>>,
) {
    // Remembered once and refreshed by the LaunchedEffect below, so the lambdas remembered next
    // read the current state at call time instead of the state from the first composition.
    val state = remember { mutableStateOf(uiState) }
    val favAction: () -> Unit = remember {
        {
            // Does nothing while no item is selected.
            state.value.selectedItem?.let { onActionFunc(TvShowAction.FavoriteAction(it)) }
        }
    }

    val dialogManager = LocalDialogManager.current
    val crutchDialogController = LocalCrutchDialogController.current

    // Falls back to the uiState captured when this lambda was first remembered if the current
    // state has no selected item.
    val trailerAction: () -> Unit = remember {
        {
            (state.value.selectedItem ?: uiState.selectedItem)?.let { onActionFunc(TvShowAction.PlayTrailerAction(it)) }
        }
    }
    val playAction: () -> Unit = remember {
        {
            (state.value.selectedItem ?: uiState.selectedItem)?.let {
                // Plays only an item that is not blocked by ACL and whose free or purchase info
                // makes it available; any other item gets the unavailable-content dialog.
                if (!it.isBlockedByAcl && isContentAvailable(it.free, it.purchaseInfo)) {
                    onActionFunc(TvShowAction.PlayAction(it))
                } else {
                    dialogManager.showUnAvailableContentDialog(it)
                }
            }
        }
    }

    // Keyed on Unit, so it is set up once; on leaving composition it reports the item that was
    // selected last, which may be null.
    DisposableEffect(Unit) {
        onDispose {
            onActionFunc(TvShowAction.OnDisposeAction(state.value.selectedItem))
        }
    }

    // Runs again for every new Content instance: it copies that instance into the shared state and
    // asks for content for its selected item, if there is one.
    LaunchedEffect(uiState) {
        state.value = uiState
        uiState.selectedItem?.let { onActionFunc(TvShowAction.RequestContentAction(it)) }
    }

    // The row index is ignored. Only a TvShow whose id differs from the current selection starts a
    // switch, and any open dialog is hidden before the switch is dispatched.
    val updateSelectedItem: (BaseNameEntity, Int) -> Unit = remember {
        { item, _ ->
            if (item is TvShow && item.id != state.value.selectedItem?.id) {
                dialogManager.hideDialog()
                onActionFunc(TvShowAction.UpdateSelectedItemAction(item))
            }
        }
    }
    // Clicking the season that is already selected sends nothing; with no season selected, any
    // click is dispatched.
    val seasonClick: (TvShowSeason) -> Unit = remember {
        { season ->
            if (season.id != state.value.selectedSeason?.id) {
                onActionFunc(TvShowAction.SelectSeasonAction(season))
            }
        }
    }
    // The crutch dialog is hidden before the click is dispatched, and nothing is sent while no
    // show is selected.
    val episodeClick: (TvShowEpisode, Int) -> Unit = remember {
        { episode, _ ->
            crutchDialogController.hideCrutchDialog()
            state.value.selectedItem?.let { onActionFunc(TvShowAction.EpisodeClickAction(it, episode)) }
        }
    }

    // "See all" is offered only when the row holds more items than a home page row shows
    val seeAllClick: (() -> Unit)? =
        if ((state.value.pagingSourceItems.dataList?.size ?: 0) > ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW) {
            // For example, with 12 loaded items and a limit of 10 the callback exists; with 10 or
            // fewer items it is null.
            remember { { onActionFunc(TvShowAction.SeeAllAction) } }
        } else {
            null
        }

    val selectedItem = state.value.selectedItem
    // Nothing is drawn until the state has a selected item.
    if (selectedItem != null) {
        // Assumes pagingSourceItems holds TvShow items; the cast is not checked at runtime.
        @Suppress("UNCHECKED_CAST")
        MobileTvShowsDetailsScreenContent(
            show = selectedItem,
            source = state.value.pagingSourceItems as PagingSource<TvShow>,
            onActionFunc = onActionFunc,
            favAction = favAction,
            trailerAction = trailerAction,
            playAction = playAction,
            updateSelectedItem = updateSelectedItem,
            seeAllClick = seeAllClick,
            contentFlow = contentFlow,
            selectedSeason = state.value.selectedSeason,
            seasonClick = seasonClick,
            episodeClick = episodeClick,
        )
    }
}

@Composable
fun MobileTvShowsDetailsScreenContent(
    show: TvShow,
    source: PagingSource<TvShow>,
    onActionFunc: KFunction1<TvShowAction, Unit>,
    favAction: () -> Unit,
    trailerAction: () -> Unit,
    playAction: () -> Unit,
    updateSelectedItem: (BaseNameEntity, Int) -> Unit,
    seeAllClick: (() -> Unit)?,
    contentFlow: KFunction0<StateFlow<TvShowEnvironmentStateValue?>>,
    selectedSeason: TvShowSeason?,
    seasonClick: (TvShowSeason) -> Unit,
    episodeClick: (TvShowEpisode, Int) -> Unit,
) {
    // Shared by the scrolling Column and the header's background fraction.
    val scrollState = rememberScrollState()

    // Local copy of show, updated by the effect after composition, so the poster follows a new
    // show on the following recomposition.
    var selectedShow by remember { mutableStateOf(show) }
    LaunchedEffect(show) {
        selectedShow = show
    }

    isPortrait()
    val cardType = SourceDataType.MoviesLastAddedType
    // Card width is a fraction of the screen width, and height is derived from that width; for
    // example, a 400dp screen and a fraction of 0.3 give a 120dp card.
    val cardWidth: Dp = LocalConfiguration.current.screenWidthDp.dp * getMobileCardWidthPercentFromTotalByType(cardType)
    val cardHeight: Dp = getMobileCardHeightByCardWidth(cardType, cardWidth.value).dp
    val itemSize = DpSize(cardWidth, cardHeight)
    val posterSize = getPosterSize()
    // scroll distance after which the header background is fully shown
    val bgVisibleHeight = posterSize.height * 0.7F + posterSize.height
    val isBgVisiblePercent: () -> Float = remember {
        { scrollState.value / bgVisibleHeight }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // Set by the season content when an entity cannot be opened, and read by the
        // LaunchedEffect at the end of this Box.
        val unavailableEntity: MutableState<BaseNameEntity?> = remember { mutableStateOf(null) }
        val onEntitySelected: (BaseNameEntity?) -> Unit = remember {
            { unavailableEntity.value = it }
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
        ) {
            // Arguments are positional. Favorites are offered outside guest mode, the trailer flag
            // treats null as false, and playback is also gated on the show having at least one
            // episode.
            MobileBaseDetailsPosterComponent(
                Modifier
                    .fillMaxWidth()
                    .height(posterSize.height.dp),
                !AppConfigProvider.config.isGuestMode,
                selectedShow.isTrailerExists ?: false,
                favAction,
                trailerAction,
                selectedShow.isFavorite,
                isContentAvailable(selectedShow.free, selectedShow.purchaseInfo),
                selectedShow.isBlockedByAcl,
                selectedShow.episodeCount != null && selectedShow.episodeCount!! > 0,
                playAction,
                selectedShow,
            )

            // A null count is treated as zero, so the section appears only when the show reports
            // episodes or seasons.
            if ((selectedShow.episodeCount ?: 0) > 0 || (selectedShow.seasonCount ?: 0) > 0) {
                MobileTvShowsDetailsShowContent(
                    modifier = Modifier
                        .wrapContentHeight()
                        .animateContentSize(),
                    contentFlow = contentFlow,
                    season = selectedSeason,
                    showId = selectedShow.id,
                    onActionFunc = onActionFunc,
                    show = selectedShow,
                    seasonClick = seasonClick,
                    onEntitySelected = onEntitySelected,
                    episodeClick = episodeClick,
                )
            }

            // Recomputed only when source changes and capped at the home-row limit, so "see all"
            // is the only way to reach further items.
            val moreLikeThis = remember(source) {
                ListDto(source.dataList?.take(ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW) ?: emptyList())
            }
            val contentItem: @Composable (BaseNameEntity, Int) -> Unit = remember {
                { item, _ ->
                    MobileVodVerticalCard(item, cardSize = itemSize)
                }
            }
            // The selection handler updates the selected show and always returns true.
            MobileBaseHorizontalRowWithHeader(
                moreLikeThis,
                contentItem,
                LocalAppLocalizator.current.translateStringRes(R.string.more_like_this),
                { item, index -> updateSelectedItem(item, index); true },
                Dp.Infinity,
                rememberLazyListState(),
                cardHeight,
                seeAllClick,
                cardWidth,
                Modifier.padding(bottom = getAppDimens().value60dp),
            )
        }

        val backClick: () -> Unit = remember {
            { onActionFunc(TvShowAction.OnBackAction) }
        }
        // Declared after the Column, so inside the Box it is drawn on top of the scrolling
        // content. Its background follows the scroll fraction, and it has an empty title.
        MobileBaseHeaderPart("", backClick, isBgVisiblePercent)

        val crutchDialogController = LocalCrutchDialogController.current
        val context = LocalContext.current
        // Shows the unavailable dialog for the entity, then resets it to null so that choosing the
        // same entity again changes the key and runs the effect again.
        LaunchedEffect(unavailableEntity.value) {
            val entity = unavailableEntity.value
            if (entity != null) {
                showContentUnavailable(context, crutchDialogController, show, entity)
                onEntitySelected(null)
            }
        }
    }
}

@Composable
fun MobileTvShowsDetailsShowContent(
    modifier: Modifier,
    contentFlow: KFunction0<StateFlow<TvShowEnvironmentStateValue?>>,
    season: TvShowSeason?,
    showId: Int,
    onActionFunc: KFunction1<TvShowAction, Unit>,
    show: TvShow,
    seasonClick: (TvShowSeason) -> Unit,
    onEntitySelected: (BaseNameEntity?) -> Unit,
    episodeClick: (TvShowEpisode, Int) -> Unit,
) {
    // Seasons and episodes reach this composable only through this flow, after the
    // RequestEpisodesAction below has been sent.
    val environmentState = contentFlow().collectAsState()
    // content is ready once the loaded seasons (or episodes, for shows without seasons) belong to this show
    val isContentLoaded =
        (environmentState.value?.isSeasonsAvailable == true && environmentState.value?.seasons?.specialId() == showId) ||
            (environmentState.value?.isSeasonsAvailable == false && environmentState.value?.episodes?.specialId() == showId)

    // Read by the payment click lambda, which is remembered once, so a payment always uses the
    // current season.
    val selectedSeasonState = remember { mutableStateOf(season) }
    // Every season change re-requests episodes for this show; no season only for a show without seasons (one with seasons
    // asks for its first season's once that is chosen).
    LaunchedEffect(season) {
        selectedSeasonState.value = season
        if (season != null || show.isWithSeason != true) onActionFunc(TvShowAction.RequestEpisodesAction(showId, season))
    }

    if (isContentLoaded) {
        Column(modifier = modifier) {
            // The seasons row appears only when a season is selected; the as? cast gives null if
            // the loaded seasons are not a PagingSource.
            if (season != null) {
                @Suppress("UNCHECKED_CAST")
                MobileTvShowsDetailsShowContentSeasons(
                    environmentState.value?.seasons as? PagingSource<TvShowSeason>,
                    season,
                    show,
                    seasonClick,
                    onEntitySelected,
                )
            }

            val episodes = environmentState.value?.episodes
            if (episodes != null) {
                // Stale episodes are hidden. They must belong to this show and carry a SeasonId
                // key equal to the selected season's id as text (with no season, that text is
                // "null"), unless the show has no seasons.
                if (episodes.specialId() == show.id &&
                    (episodes.additionalKeys["SeasonId"] == (season?.id).toString() || show.isWithSeason == false)
                ) {
                    Spacer(modifier = Modifier.height(getAppDimens().value16dp))
                    @Suppress("UNCHECKED_CAST")
                    MobileTvShowsDetailsShowContentEpisodes(episodes as PagingSource<TvShowEpisode>, episodeClick)
                }
            }

            // This gap is always added under the episodes, even when none are shown.
            Spacer(modifier = Modifier.height(getAppDimens().value24dp))

            // The payment button is shown only for a selected season that is not free and not
            // purchased. Guests see a generic label, and other users see a label that includes the
            // season number.
            if (season != null && !isContentAvailable(season.free, season.purchaseInfo)) {
                val text = if (AppConfigProvider.config.isGuestMode) {
                    LocalAppLocalizator.current.translateStringRes(R.string.how_to_watch)
                } else {
                    LocalAppLocalizator.current.translateStringRes(
                        R.string.payment_how_to_watch_season,
                        season.number?.toString() ?: ""
                    )
                }
                val click: () -> Unit = remember {
                    { onActionFunc(TvShowAction.PaymentAction(show, selectedSeasonState.value)) }
                }
                // On tablets the button has a fixed 340dp width with a start margin; on phones it
                // spans the width with 16dp margins on both sides.
                val buttonModifier = if (isTablet()) {
                    Modifier
                        .padding(start = getAppDimens().value16dp)
                        .width(getAppDimens().value340dp)
                } else {
                    Modifier
                        .fillMaxWidth()
                        .padding(start = getAppDimens().value16dp, end = getAppDimens().value16dp)
                }
                BaseMobileButton(
                    modifier = buttonModifier,
                    text = text,
                    onClick = click,
                )
                Spacer(modifier = Modifier.height(getAppDimens().value16dp))
            }
        }
    } else {
        // The caller's modifier is applied after fillMaxWidth, so the spinner keeps the same
        // sizing and animation as the loaded column.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .then(modifier),
            contentAlignment = Alignment.Center
        ) {
            MobileCircularProgress(true)
        }
    }
}
