/*
 * Bundles every input of the extended-type seasons details screen into one holder. When invoked as
 * a composable, it forwards all of them unchanged and by name to
 * StbTvShowsDetailsSeasonsExtendedType, adding no state or logic of its own. The focus,
 * description, state and action callbacks are passed as lambdas, one of them suspending, and the
 * forwarded screen decides when to call them.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.StbTvShowsExtendedState

class StbTvShowsDetailsSeasonsExtendedTypeContent(
    private val selectGridRequesterLambda: suspend ((FocusRequester) -> Unit),
    private val season: TvShowSeason?,
    private val tvShow: TvShow,
    private val source: PagingSource<*>,
    private val maxWidth: Dp,
    private val onShowExpandedDescriptionLambda: ((Boolean, () -> Unit) -> Unit),
    private val updateDetailsContentState: ((StbTvShowsExtendedState) -> Unit),
    private val clickedLambda: ((FocusRequester) -> Unit)?,
    private val dismissState: StbTvShowsExtendedState?,
    private val isNeedClearSelected: Boolean,
    private val onActionFunc: (CommonAction) -> Unit,
    private val isNeedBlockForRightLeftExtendedCard: Boolean,
) {
    @Composable
    operator fun invoke() {
        // Because the arguments are named, reordering the constructor does not change what reaches
        // the screen, but a new parameter must be added both to the constructor and here.
        StbTvShowsDetailsSeasonsExtendedType(
            selectGridRequesterLambda = selectGridRequesterLambda,
            season = season,
            tvShow = tvShow,
            source = source,
            maxWidth = maxWidth,
            onShowExpandedDescriptionLambda = onShowExpandedDescriptionLambda,
            updateDetailsContentState = updateDetailsContentState,
            clickedLambda = clickedLambda,
            dismissState = dismissState,
            isNeedClearSelected = isNeedClearSelected,
            onActionFunc = onActionFunc,
            isNeedBlockForRightLeftExtendedCard = isNeedBlockForRightLeftExtendedCard,
        )
    }
}
