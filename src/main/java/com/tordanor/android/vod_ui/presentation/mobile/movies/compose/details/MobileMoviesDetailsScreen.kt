/*
 * Renders a movie's details screen: a poster with favorite, trailer and play controls, a "more
 * like this" row of other movies, and a back header whose background fades in as the page scrolls.
 * MobileMoviesDetailsScreen keeps the selected movie and its ready-made click lambdas in
 * remembered state. formSelectedMovieData builds that state, and a LaunchedEffect rebuilds it when
 * the movie changes. MobileMoviesDetailsScreenContent lays the screen out from that state. Every
 * user action is sent by casting onActionFunc to a one-argument function and invoking it with an
 * action object. The screen shows nothing until a selected movie exists.
 */
package com.tordanor.android.vod_ui.presentation.mobile.movies.compose.details

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import co.appmastery.karostream.R

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.analytics.AnalyticsScreenType
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileMovieCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardHeightByCardWidth
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardWidthPercentFromTotalByType
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedVodDialogDto
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileBaseHorizontalRowWithHeader
import com.tordanor.android.base_ui.compose.stb.action_helpers.formMoviePlayAction
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePreviewUiState

import kotlin.reflect.KFunction

import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseDetailsPosterComponent
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.cards.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.getPosterSize

@Composable
internal fun MobileMoviesDetailsScreen(onActionFunc: KFunction<*>, uiState: MoviePreviewUiState.Content) {
    val context = LocalContext.current
    // The initial value is built on first composition and is null when there is no selected movie.
    // `remember` has no keys, so later updates come only from the LaunchedEffect below.
    val selectedItemState = remember { mutableStateOf(uiState.selectedItem?.let { formSelectedMovieData(it, context, uiState, onActionFunc) }) }
    val dialogsManager = LocalDialogManager.current

    // Runs on first composition and again whenever uiState changes to an unequal value. A page
    // view is logged on every run, even when the movie stays the same.
    LaunchedEffect(uiState) {
        if (uiState.selectedItem != null) {
            val selectedMovieData = selectedItemState.value
            val newSelectedItem = uiState.selectedItem

            // Data is rebuilt when none exists or the movie changes, including a new state of the
            // same movie, so the actions capture the latest values.
            if (selectedMovieData == null || selectedMovieData.selectedItem == null || (newSelectedItem != selectedMovieData.selectedItem)) {
                selectedItemState.value = formSelectedMovieData(newSelectedItem, context, uiState, onActionFunc)
            }
        }

        // Sent after the possible rebuild, so it reads the current movie. Missing movie fields are
        // sent as empty strings, and nothing is sent while no engine is set.
        AnalyticsEngineProvider.analyticsEngine?.onEvent(
            AnalyticsEvent.PageView(
                AnalyticsScreenType.MOVIEVIEW,
                0,
                "",
                0,
                selectedItemState.value?.selectedItem?.mediaStatisticsType?.name ?: "",
                selectedItemState.value?.selectedItem?.name ?: "",
                "",
                uiState.state.dataTitleDefault,
                "",
                "",
                "",
                selectedItemState.value?.selectedItem?.stars ?: "",
                selectedItemState.value?.selectedItem?.directors ?: ""
            )
        )
    }


    // Created once. It reads selectedItemState on each call, so it compares against the current
    // movie, but dialogsManager and onActionFunc come from the first composition. Items with id
    // -1, and the movie already shown, are ignored. The animation argument is unused, and the
    // result is always true.
    val updCallback = remember {
        { newItem: Movie, animation: Int ->
            if (newItem.id != -1) {
                val selectedMovieData = selectedItemState.value

                if (selectedMovieData == null || selectedMovieData.selectedItem == null || (newItem.id != selectedMovieData.selectedItem.id)) {
                    // For a locked movie, the selection is sent only from the dialog's callback,
                    // not directly.
                    if (newItem.isLocked) {
                        val dto = LockedVodDialogDto(newItem) {
                            (onActionFunc as Function1<Any, Unit>).invoke(MovieAction.SelectMovieAction(newItem, false))
                        }
                        dialogsManager.updateDialogDto(dto)
                    } else {
                        (onActionFunc as Function1<Any, Unit>).invoke(MovieAction.SelectMovieAction(newItem, false))
                    }
                }
            }
            true
        }
    }

    // "See all" appears only when the list holds more items than the row shows. For example, with
    // a cap of 10, 11 items show it and 10 do not. A null list counts as 0.
    val isSeeAllVisible = (uiState.pagingSourceItems.dataList?.size ?: 0) > ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW
    // A null callback hides the "see all" control.
    val seeAllClick = if (isSeeAllVisible) {
        remember {
            {
                (onActionFunc as Function1<Any, Unit>).invoke(MovieAction.UpdateScreenState(NavigationItems.MOVIE_LIST))
            }
        }
    } else null

    val selectedMovieData = selectedItemState.value
    // Nothing is drawn until a selected movie exists.
    if (selectedMovieData?.selectedItem != null) {
        MobileMoviesDetailsScreenContent(
            source = uiState.pagingSourceItems as PagingSource<Movie>,
            onActionFunc = onActionFunc,
            itemSelected = updCallback,
            seeAllClick = seeAllClick,
            data = selectedMovieData
        )
    }
}

/**
 * Each lambda captures selectedItem as it was when built. For example, the favorite action sends
 * the opposite of the isFavorite value at build time. This is why the data must be rebuilt when
 * the movie's state changes.
 */
private fun formSelectedMovieData(
    selectedItem: Movie,
    context: Context,
    uiState: MoviePreviewUiState.Content,
    onActionFunc: KFunction<*>,
): SelectedMovieData {
    val favAction = {
        (onActionFunc as Function1<Any, Unit>).invoke(
            CommonAction.UpdateFavoriteStateAction(selectedItem, !selectedItem.isFavorite)
        )
    }
    // The trailer uses the same play action builder, with its final flag set to true.
    val trailerAction = {
        val action = formMoviePlayAction(selectedItem, context, NavigationItems.MOVIE_PREVIEW, uiState.state.type, true)
        (onActionFunc as Function1<Any, Unit>).invoke(action)
    }
    // The play action is formed before the availability check, so the payment-success callback can
    // reuse it.
    val playAction = {
        val action = formMoviePlayAction(selectedItem, context, NavigationItems.MOVIE_PREVIEW, uiState.state.type, false)
        if (!isContentAvailable(selectedItem.free, selectedItem.purchaseInfo)) {
            // Guests are sent to sign-in, others to the payment check that plays the movie on success
            (onActionFunc as Function1<Any, Unit>).invoke(
                if (AppConfigProvider.config.isGuestMode) {
                    BrainAction.SignRegAction
                } else {
                    CommonAction.CheckPaymentStateAction(
                        selectedItem,
                        onSuccess = { (onActionFunc as Function1<Any, Unit>).invoke(action) }
                    )
                }
            )
        } else {
            (onActionFunc as Function1<Any, Unit>).invoke(action)
        }
    }
    // The result pairs the movie with its three click handlers, which the poster component uses.
    return SelectedMovieData(selectedItem, favAction, trailerAction, playAction)
}

@Composable
internal fun MobileMoviesDetailsScreenContent(
    source: PagingSource<Movie>,
    onActionFunc: KFunction<*>,
    itemSelected: (Movie, Int) -> Boolean,
    seeAllClick: (() -> Unit)?,
    data: SelectedMovieData,
) {
    // This one scroll state drives both the column's scrolling and the header opacity computed
    // below.
    val state = androidx.compose.foundation.rememberScrollState()
    isPortrait()
    val screenWidthDp = LocalConfiguration.current.screenWidthDp.toFloat()
    val row = SourceDataType.MoviesLastAddedType
    // Card width is a fraction of the screen width for this row type, and card height is derived
    // from that width.
    val rowItemWidth = screenWidthDp * getMobileCardWidthPercentFromTotalByType(row)
    val rowItemHeight = getMobileCardHeightByCardWidth(row, rowItemWidth)
    val rowItemSize = DpSize(rowItemWidth.dp, rowItemHeight.dp)

    val posterSize = getPosterSize()
    // Fade distance is 1.7 times the poster height, in pixels. For example, a height of 300 gives
    // 510 at density 1.
    val density = LocalDensity.current.density
    val gradientBottomPx = with(posterSize) {
        (height + height.times(0.70f)) * density
    }
    // Header background opacity by scroll position, never below 0.1
    val onChangedBg = remember {
        {
            // The opacity is the scroll offset divided by the fade distance, clamped below at 0.1.
            // For example, with a distance of 510, an offset of 255 gives 0.5 and an offset of 20
            // gives 0.04, which becomes 0.1. At or past the distance, the result is 1.
            when {
                state.value >= gradientBottomPx && state.maxValue != 0 -> {
                    1f
                }

                state.value < gradientBottomPx -> {
                    state.value.div(gradientBottomPx).run {
                        if (this < 0.1f) {
                            0.1f
                        } else {
                            this
                        }
                    }
                }

                else -> 1.0f
            }
        }
    }

    // The header is drawn after the column, so it sits on top of the scrolling content.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(state),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The unnamed arguments pass content availability, the ACL block flag and a fixed
            // true, in the order the component expects.
            MobileBaseDetailsPosterComponent(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(posterSize.height.dp),
                isFavVisible = !AppConfigProvider.config.isGuestMode,
                isTrailerVisible = data.selectedItem.trailerPresent,
                favoriteAction = data.favClick,
                trailerAction = data.trailerClick,
                isFavorite = data.selectedItem.isFavorite,
                isContentAvailable(data.selectedItem.free, data.selectedItem.purchaseInfo),
                data.selectedItem.isBlockedByAcl,
                true,
                playAction = data.playClick,
                selectedItem = data.selectedItem
            )
            // The row keeps the list as it was first composed, limited to the same cap that
            // decides "see all".
            val rows = remember {
                ListDto(source.dataList?.take(ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW) ?: emptyList())
            }
            // The index is ignored, and every row item is treated as a Movie.
            val rowComponent: @Composable (BaseNameEntity, Int) -> Unit = remember {
                { item, _ ->
                    MobileMovieCard(
                        movie = item as Movie,
                        cardSize = rowItemSize,
                        isScrolling = MobileMoviesDetailsScreenContentIsScrolling,
                    )
                }
            }

            // A tapped card goes to updCallback with its index, which starts the selection or
            // locked-dialog flow.
            MobileBaseHorizontalRowWithHeader(
                data = rows,
                content = rowComponent,
                header = LocalAppLocalizator.current.translateStringRes(R.string.more_like_this),
                onClick = { item, index -> itemSelected(item as Movie, index) },
                width = Dp.Infinity,
                state = rememberLazyListState(),
                rowHeight = rowItemHeight.dp,
                seeAllClick = seeAllClick,
                cardWidth = rowItemWidth.dp,
                modifier = Modifier.padding(top = getAppDimens().value16dp, bottom = getAppDimens().value60dp),
            )
        }

        // Back is sent as a new OnBackAction on each press.
        val backCb = remember {
            {
                (onActionFunc as Function1<Any, Unit>).invoke(MovieAction.OnBackAction())
            }
        }
        // The header gets the opacity function rather than a value, so it can ask for the current
        // scroll-based opacity itself.
        MobileBaseHeaderPart(title = "", backCb = backCb, isBgVisiblePercent = onChangedBg)
    }
}
