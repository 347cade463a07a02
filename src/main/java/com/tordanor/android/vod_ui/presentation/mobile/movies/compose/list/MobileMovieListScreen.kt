/*
 * Shows a paged grid of movies on a mobile screen, with every card sized from the screen width and
 * the last-added movies card type. A movie click builds a details action. The action goes straight
 * to onAction for open movies, or is wrapped as a callback in a dialog object handed to the dialog
 * manager for locked ones. An optional bundle from the list's custom source type becomes an extra
 * grid item. Its click asks guests to sign in and sends a payment check for everyone else.
 */
package com.tordanor.android.vod_ui.presentation.mobile.movies.compose.list

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.mobile.components.MobileVerticalGridWithExtrasComponent
import com.tordanor.android.base_ui.compose.mobile.components.cards.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileVodVerticalCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardHeightByCardWidth
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardWidthPercentFromTotalByType
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedVodDialogDto
import com.tordanor.android.base_ui.compose.stb.action_helpers.formMovieDetailsAction
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieListUiState
import kotlin.reflect.KFunction1

@Composable
fun MovieMovieListScreen(uiState: MovieListUiState.Content, onAction: KFunction1<Action, Unit>) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        isPortrait()
        val manager = LocalDialogManager.current

        val screenWidth = LocalConfiguration.current.screenWidthDp.dp
        val type = SourceDataType.MoviesLastAddedType
        // Card width is the screen width scaled by a fraction for the type; for example, a
        // fraction of 0.3 on a 400dp screen would give 120dp.
        val width = screenWidth * getMobileCardWidthPercentFromTotalByType(type)
        // The height helper takes the width as a plain float in dp, and its result is turned back
        // into dp.
        val height = getMobileCardHeightByCardWidth(type, width.value).dp
        val widgetSize = DpSize(width, height)

        // The card lambda is rebuilt whenever widgetSize changes, because remember is keyed on
        // it.
        val contentItem: @Composable (Movie, () -> Boolean) -> Unit = remember(widgetSize) {
            @Composable { item: Movie, isScrolling: () -> Boolean ->
                MobileVodVerticalCard(item = item, cardSize = widgetSize)
            }
        }
        // This is remembered with no key, so it is worked out once from the source type present at
        // first composition. It is null when that type is not a custom bundle.
        val bundleItem = remember { (uiState.state.type as? CustomSourceType.CustomBundleType)?.bundleItem }

        val context = LocalContext.current
        // This is remembered with no key, so it keeps the context, dialog manager, onAction and
        // uiState from first composition.
        val itemClick: (Movie) -> Unit = remember {
            { item: Movie ->
                if (item.id != -1) {
                    // The action is built before the lock check, so a locked movie's dialog and an
                    // open movie both run the same details action.
                    val action = formMovieDetailsAction(item, context, NavigationItems.MOVIE_LIST, uiState.state.type, false)
                    if (item.isLocked) {
                        val dto = LockedVodDialogDto(item, { onAction(action) })
                        manager.updateDialogDto(dto)
                    } else {
                        onAction(action)
                    }
                }
            }
        }

        // Placeholder items: one for the focused state, one standing in for the bundle extra
        val focusedMovie = remember { Movie(-1, "", isFavorite = false, isLocked = false) }
        val stubMovie = remember {
            // The stub takes the bundle's id, or Int.MIN_VALUE when there is no bundle.
            Movie(bundleItem?.id ?: Int.MIN_VALUE, "", isFavorite = false, isLocked = false)
        }
        val bundleClick: (BundleItem) -> Unit = remember {
            { item: BundleItem ->
                if (AppConfigProvider.config.isGuestMode) {
                    onAction(BrainAction.SignRegAction)
                } else {
                    onAction(CommonAction.CheckPaymentStateAction(item = item))
                }
            }
        }
        val backClick: () -> Unit = remember { { onAction(MovieAction.OnBackAction(null)) } }

        // The cast to PagingSource<Movie> is unchecked because the generic type is erased at
        // runtime, so the suppression silences that warning.
        @Suppress("UNCHECKED_CAST")
        MobileVerticalGridWithExtrasComponent(
            items = uiState.pagingSourceItems as PagingSource<Movie>,
            selectedItemId = uiState.selectedItem?.id,
            itemContent = contentItem,
            focusedItemData = focusedMovie,
            cardWidth = widgetSize.width,
            onItemClick = itemClick,
            cardHeight = widgetSize.height,
            stubItem = stubMovie,
            extraBundleItem = bundleItem,
            brainBundleClick = bundleClick,
            headerText = getTypeHeader(uiState.state.type, false),
            onBackClick = backClick,
            modifier = Modifier.padding(top = 64.dp)
        )
    }
}
