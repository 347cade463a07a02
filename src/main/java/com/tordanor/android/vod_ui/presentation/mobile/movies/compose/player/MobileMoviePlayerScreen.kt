package com.tordanor.android.vod_ui.presentation.mobile.movies.compose.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePlayerUiState
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.ItemPositionParams
import com.tordanor.media_ui.compose.mobile.MobilePlayerComponent
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KFunction
import kotlin.reflect.KFunction0

/**
 * A film played on mobile: the player with the film's name; previous and next go to the
 * neighbouring films of its list, a paid film's button to the payment check, back leaves the player.
 */
@Composable
internal fun MobileMoviePlayerScreen(
    onActionFunc: KFunction<*>,
    uiState: MoviePlayerUiState.Content,
    mediaObjectFlow: KFunction0<Flow<TordanorMediaObject>>,
) {
    val uiStateResult = remember { mutableStateOf(uiState) }
    val playerMediaItemModel = remember { mutableStateOf(uiState.formMediaItemModel()) }
    LaunchedEffect(uiState) { syncPlayerState(uiState, uiStateResult, playerMediaItemModel) }
    val mediaAction = remember { MobileMoviePlayerMediaAction(onActionFunc, uiStateResult) }
    val extendedStateController = remember { StbPLayerExtendedStateController() }
    MobilePlayerComponent(
        formatSubHeaderString = { MobileMoviePlayerFormatSubHeader().toString() },
        mediaItemStateFunc = mediaObjectFlow,
        onMediaAction = mediaAction,
        extendedStateController = extendedStateController,
        extendedStateContent = { _, _ -> },
        playerMediaItemModel = { playerMediaItemModel.value },
    )
}

/**
 * A film's trailer played on mobile: the player with the film's name; back leaves it.
 */
@Composable
internal fun MobileMovieTrailerScreen(
    onActionFunc: KFunction<*>,
    uiState: MoviePlayerUiState.Trailer,
    mediaObjectFlow: KFunction0<Flow<TordanorMediaObject>>,
) {
    val model = remember(uiState) { MediaItemModel(uiState.selectedItem.id, uiState.selectedItem.name, "", ItemPositionParams(true, true, false, false)) }
    val extendedStateController = remember { StbPLayerExtendedStateController() }
    @Suppress("UNCHECKED_CAST")
    MobilePlayerComponent(
        formatSubHeaderString = { "" },
        mediaItemStateFunc = mediaObjectFlow,
        onMediaAction = { if (it == MediaAction.Back) (onActionFunc as (Any?) -> Unit).invoke(MovieAction.OnBackAction(uiState.selectedItem)) },
        extendedStateController = extendedStateController,
        extendedStateContent = { _, _ -> },
        playerMediaItemModel = { model },
    )
}

/**
 * The film neighbouring currentItem in items (after it when getNext, else before it); null when
 * there is none.
 */
internal fun getNewItemForSelect(currentItem: Movie?, getNext: Boolean, items: PagingSource<*>): Movie? {
    val films = items.dataList.filterIsInstance<Movie>()
    val index = films.indexOfFirst { it.id == currentItem?.id }
    if (index == -1) return null
    return films.getOrNull(if (getNext) index + 1 else index - 1)
}

/**
 * What the player shows of the state: the selected film's name, whether previous and next exist
 * in its list and whether it is paid.
 */
internal fun MoviePlayerUiState.Content.formMediaItemModel(): MediaItemModel {
    val films = pagingSourceItems.dataList.filterIsInstance<Movie>()
    val index = films.indexOfFirst { it.id == selectedItem?.id }
    val film = selectedItem
    return MediaItemModel(
        film?.id ?: -1,
        film?.name ?: "",
        "",
        ItemPositionParams(index == -1 || index == films.lastIndex, index <= 0, false, film != null && !isContentAvailable(film.free, film.purchaseInfo)),
    )
}
