/*
 * Builds the set-top-box category screens for movies and TV shows, each a paged list of rows under
 * a global header drawn by StbRowsWithGlobalHeaderContent. Each screen hands that list a
 * composable that renders one row: it sizes cards from the row's preview orientation, preview
 * size, content type and screen height, then draws a horizontal fake-focusable list. Only rows
 * whose content type matches the screen (Vod for movies, TvShow for TV shows) get cards and
 * clicks. A card click goes from the row listener through itemClick and clickAction into
 * onActionFunc as VodUiAction.OnItemClick, carrying the newest navigation items.
 */
package com.tordanor.android.vod_ui.presentation.stb.common.category_content

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_ui.compose.stb.base_rows.StbRowsWithGlobalHeaderContent
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.VodSeeAllItem
import com.tordanor.android.base_core.domain.getParentType
import com.tordanor.android.base_ui.common.getParentHeader
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row.StbVerticalRowsContentItemParams
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByOrientationAndSize
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.StbBaseMinaListFakeFocusableRow
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbVodVerticalSimpleCard
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieCategoryContentUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowCategoryContentUiState
import com.tordanor.android.base_ui.compose.stb.StbSeeAllCardVertical
import kotlin.reflect.KFunction1

/**
 * Movie variant: the row header sent with a click comes from getTypeHeader with the context, and
 * only Vod rows show cards.
 */
@Composable
fun StbMovieCategoryContent(
    onActionFunc: KFunction1<VodUiAction, Unit>,
    currentNavigationItems: NavigationItems,
    uiState: MovieCategoryContentUiState.Content,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
) {
    val context = LocalContext.current
    // Remembered with no keys, so the same lambda instance is reused across recompositions and
    // wraps every click into a VodUiAction.OnItemClick.
    val clickAction = remember {
        { item: BaseNameEntity, navigationItems: NavigationItems, rowHeader: String? ->
            onActionFunc(VodUiAction.OnItemClick(item, navigationItems, rowHeader))
        }
    }
    // The remembered itemClick below is created once, so it reads navigation items through this
    // state to get the value current at click time, not the one from first composition.
    val latestNavigationItems by rememberUpdatedState(currentNavigationItems)
    // Unpacks the (item, row) pair built in onItemClick; the row's type gives the header text
    // passed with the action.
    val itemClick = remember {
        { click: Pair<BaseNameEntity, RowWrapper> ->
            clickAction(click.first, latestNavigationItems, getTypeHeader(click.second.type, context, false))
        }
    }

    // Remembered once, so StbRowsWithGlobalHeaderContent gets one stable composable that it calls
    // once per visible row with that row's parameters.
    val contentItemSourceLambda = remember {
        @Composable { contentValue: StbVerticalRowsContentItemParams ->
            val contentItem = contentValue.contentItem as RowWrapper
            // The resulting height is also passed as itemHeight, so the row's height follows the
            // card size computed for this row.
            val cardSize = getStbCardSizeByOrientationAndSize(
                contentItem.getPreviewOrientation(),
                contentItem.getPreviewSize(),
                contentItem.type.contentType,
                LocalConfiguration.current.screenHeightDp,
                false,
            )
            val headerText = getTypeHeader(contentItem.type, context, false)
            // Pairs the clicked item with this row so itemClick can build the header; always
            // returns true.
            val onItemClick = remember {
                { item: BaseNameEntity, _: Int ->
                    itemClick(item to contentItem)
                    true
                }
            }

            // Chooses between a real card renderer with click handling and an empty renderer, e.g.
            // a TvShow row on this screen takes the else branch.
            val isMovie = contentItem.type.contentType == CustomContentType.Vod
            val bindCardClickListener: (BaseNameEntity, Int) -> Boolean
            val asset: @Composable (BaseIdEntity, () -> Boolean, Int, () -> Boolean, () -> Boolean, MutableInteractionSource) -> Unit
            if (isMovie) {
                bindCardClickListener = onItemClick
                // A VodSeeAllItem shows the vertical see-all card; every other item is cast to
                // BaseNameEntity and shown as a simple vertical card, so an item that is neither
                // throws. The focus, index and interaction arguments are ignored.
                asset = remember {
                    @Composable { item: BaseIdEntity, _: () -> Boolean, _: Int, _: () -> Boolean, _: () -> Boolean, _: MutableInteractionSource ->
                        when (item) {
                            is VodSeeAllItem -> StbSeeAllCardVertical(cardSize = cardSize)
                            else -> StbVodVerticalSimpleCard(
                                modifier = Modifier,
                                item = item as BaseNameEntity,
                                size = cardSize,
                                orientation = (contentValue.contentItem as RowWrapper).getPreviewOrientation(),
                            )
                        }
                    }
                }
            } else {
                // Rows of other content types show no cards and ignore clicks
                bindCardClickListener = remember { { _: BaseNameEntity, _: Int -> true } }
                // Draws nothing, yet the row still lays out its cells at cardSize height.
                asset = remember {
                    @Composable { _: BaseIdEntity, _: () -> Boolean, _: Int, _: () -> Boolean, _: () -> Boolean, _: MutableInteractionSource ->
                    }
                }
            }
            // Draws the row's items with the chosen renderer and listener; the card header slot is
            // an empty composable, and focus and selection state come from the per-row parameters.
            StbBaseMinaListFakeFocusableRow(
                dataSet = ListDto(contentItem.items),
                content = asset,
                minaState = contentValue.minaState,
                itemHeight = cardSize.height,
                headerText = headerText,
                linkInternalState = contentValue.linkInternalState,
                updateSelectedRowValues = contentValue.updateSelectedRowValues,
                cardHeader = remember { @Composable { _, _, _, _ -> } },
                itemOnClick = bindCardClickListener,
                transparentClick = false,
                isFullscreen = true,
                centered = true,
                showAtLeastPartOfNextItem = false,
                width = contentValue.width,
                dimensions = contentValue.dimensions,
                description = contentItem.type.description,
                style = contentItem.type.style,
            )
        }
    }

    val rowsPagingSource = uiState.pagingSourceCategory

    // The list header is the parent header of the screen's type; the selected item's id, if any,
    // and external key handling are passed through unchanged.
    StbRowsWithGlobalHeaderContent(
        contentItemSourceLambda,
        rowsPagingSource,
        uiState.state.type,
        uiState.selectedItem?.id,
        onExternalKeyEvents,
        getParentHeader(
            uiState.state.type.getParentType(),
            context,
        ),
    )
}

/**
 * TV show variant: same row layout as the movie screen, but only TvShow rows show cards and clicks
 * carry no row header.
 */
@Composable
internal fun StbTvShowCategoryContent(
    onActionFunc: KFunction1<VodUiAction, Unit>,
    currentNavigationItems: NavigationItems,
    uiState: TvShowCategoryContentUiState.Content,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
) {
    // Same remembered wrapper as on the movie screen, turning each click into a
    // VodUiAction.OnItemClick.
    val clickAction = remember {
        { item: BaseNameEntity, navigationItems: NavigationItems, rowHeader: String? ->
            onActionFunc(VodUiAction.OnItemClick(item, navigationItems, rowHeader))
        }
    }
    // Lets the once-created itemClick see the newest navigation items when a click happens.
    val latestNavigationItems by rememberUpdatedState(currentNavigationItems)
    // The row header argument is always null on this screen, so the row in the pair is not used to
    // build one.
    val itemClick = remember {
        { click: Pair<BaseNameEntity, RowWrapper> ->
            clickAction(click.first, latestNavigationItems, null)
        }
    }

    // One stable composable, called once per visible row by the shared rows container.
    val contentItemSourceLambda = remember {
        @Composable { contentValue: StbVerticalRowsContentItemParams ->
            val contentItem = contentValue.contentItem as RowWrapper
            val cardSize = getStbCardSizeByOrientationAndSize(
                contentItem.getPreviewOrientation(),
                contentItem.getPreviewSize(),
                contentItem.type.contentType,
                LocalConfiguration.current.screenHeightDp,
                false,
            )
            // The header is built without a context here, unlike on the movie screen.
            val headerText = getTypeHeader(contentItem.type, false)
            val onItemClick = remember {
                { item: BaseNameEntity, _: Int ->
                    itemClick(item to contentItem)
                    true
                }
            }

            // Only TvShow rows get cards and clicks; a Vod row here renders empty cells.
            val isTvShow = contentItem.type.contentType == CustomContentType.TvShow
            val bindCardClickListener: (BaseNameEntity, Int) -> Boolean
            val asset: @Composable (BaseIdEntity, () -> Boolean, Int, () -> Boolean, () -> Boolean, MutableInteractionSource) -> Unit
            if (isTvShow) {
                bindCardClickListener = onItemClick
                // Same renderer as on the movie screen: see-all card for VodSeeAllItem, otherwise
                // a simple vertical card for an item cast to BaseNameEntity.
                asset = remember {
                    @Composable { item: BaseIdEntity, _: () -> Boolean, _: Int, _: () -> Boolean, _: () -> Boolean, _: MutableInteractionSource ->
                        when (item) {
                            is VodSeeAllItem -> StbSeeAllCardVertical(cardSize = cardSize)
                            else -> StbVodVerticalSimpleCard(
                                modifier = Modifier,
                                item = item as BaseNameEntity,
                                size = cardSize,
                                orientation = (contentValue.contentItem as RowWrapper).getPreviewOrientation(),
                            )
                        }
                    }
                }
            } else {
                // Rows of other content types show no cards and ignore clicks
                bindCardClickListener = remember { { _: BaseNameEntity, _: Int -> true } }
                // Empty renderer for rows of other content types.
                asset = remember {
                    @Composable { _: BaseIdEntity, _: () -> Boolean, _: Int, _: () -> Boolean, _: () -> Boolean, _: MutableInteractionSource ->
                    }
                }
            }
            // Same row configuration as on the movie screen, driven by the per-row parameters and
            // this row's card height.
            StbBaseMinaListFakeFocusableRow(
                dataSet = ListDto(contentItem.items),
                content = asset,
                minaState = contentValue.minaState,
                itemHeight = cardSize.height,
                headerText = headerText,
                linkInternalState = contentValue.linkInternalState,
                updateSelectedRowValues = contentValue.updateSelectedRowValues,
                cardHeader = remember { @Composable { _, _, _, _ -> } },
                itemOnClick = bindCardClickListener,
                transparentClick = false,
                isFullscreen = true,
                centered = true,
                showAtLeastPartOfNextItem = false,
                width = contentValue.width,
                dimensions = contentValue.dimensions,
                description = contentItem.type.description,
                style = contentItem.type.style,
            )
        }
    }

    val rowsPagingSource = uiState.pagingSourceCategory

    // The context for the parent header is read here at call time rather than held in a local as
    // on the movie screen.
    StbRowsWithGlobalHeaderContent(
        contentItemSourceLambda,
        rowsPagingSource,
        uiState.state.type,
        uiState.selectedItem?.id,
        onExternalKeyEvents,
        getParentHeader(
            uiState.state.type.getParentType(),
            LocalContext.current,
        ),
    )
}
