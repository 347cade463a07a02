/*
 * Shows the mobile category screen for TV shows by building one composable row factory and passing
 * it to the shared MobileVodCategoryContentScreen. The factory is passed along with the paging
 * source, the selected item id, the type id, the parent header and a back callback. Click handling
 * is layered: a dialog-aware controller built from onActionFunc feeds an item-click handler, and
 * each row wraps that handler with its own creation data. Rows whose content type is TvShow get
 * real cards and an optional see-all action. Every other type gets an empty card and a click
 * handler that only returns true.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.category_content

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.getParentType
import com.tordanor.android.base_core.domain.posterOrientation
import com.tordanor.android.base_core.domain.posterSize
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_ui.common.getParentHeader
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardSize
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileBaseHorizontalRowWithHeader
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.vod_ui.presentation.mobile.common.MobileVodCategoryContentScreen
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowCategoryContentUiState
import kotlin.reflect.KFunction1

@Composable
internal fun MobileTvShowsCategoryContentScreen(
    onActionFunc: KFunction1<TvShowAction, Unit>,
    currentNavigationItems: NavigationItems,
    uiState: TvShowCategoryContentUiState.Content,
) {
    val context = LocalContext.current
    val dialogManager = LocalDialogManager.current
    // remember without keys builds the controller once for this composition, so later values of
    // dialogManager or onActionFunc do not reach it; itemClick below likewise keeps the first
    // currentNavigationItems.
    val mobileVideoContentController = remember {
        mobileMoviesOnClick(dialogManager, onActionFunc)
    }
    val itemClick = remember {
        mobileContentItemClick(currentNavigationItems, mobileVideoContentController)
    }

    // The factory is remembered once and captures context and itemClick; it runs once per row, so
    // the remember calls inside it keep their values per row.
    val contentItemSource: @Composable (RowsCreationData) -> Unit = remember {
        @Composable { creationItem: RowsCreationData ->
            val positionSize = creationItem.content.type.posterSize
            val contentLayout = creationItem.content.type.posterOrientation
            val type = creationItem.content.type
            // Card size depends only on the type's poster size and orientation; its height and
            // width later set rowHeight and cardWidth.
            val cardSize = getMobileCardSize(
                positionSize,
                contentLayout,
                type.contentType,
                false,
            )

            val headerType = getTypeHeader(type, context, false)
            var rowClick: (BaseNameEntity, Int) -> Boolean = remember { tvMainRowClick(itemClick, creationItem) }

            // the trailing "see all" entry is not shown as a card
            val hasSeeAll = creationItem.content.items.last() is BaseSeeAll
            var rowsCreationData = creationItem.content.items
            if (hasSeeAll) {
                rowsCreationData = rowsCreationData.dropLast(1)
            }
            var isSeeAll: (() -> Unit)? = null
            val rowContentSnapshot: @Composable (BaseNameEntity, Int) -> Unit
            // Only TvShow rows get card content and see-all; other types keep their header and row
            // layout.
            if (creationItem.content.type.contentType == CustomContentType.TvShow) {
                if (hasSeeAll) {
                    isSeeAll = remember { mobileMoviesRowClick(itemClick, creationItem, context) }
                }
                rowContentSnapshot = remember { mobileGlobalSearchRow(creationItem, cardSize) }
            } else {
                // Replaces the tvMainRowClick handler with one that ignores its arguments and
                // reports true.
                rowClick = remember { { _: BaseNameEntity, _: Int -> true } }
                rowContentSnapshot = remember {
                    @Composable { _: BaseNameEntity, _: Int ->
                        // empty composable
                    }
                }
            }

            MobileBaseHorizontalRowWithHeader(
                data = ListDto(rowsCreationData),
                content = rowContentSnapshot,
                header = headerType,
                onClick = rowClick,
                width = creationItem.width,
                state = creationItem.state,
                rowHeight = cardSize.value.height,
                seeAllClick = isSeeAll,
                cardWidth = cardSize.value.width,
                style = creationItem.content.type.style,
                description = creationItem.content.type.description,
            )
        }
    }

    // Remembering the lambda gives MobileVodCategoryContentScreen the same back callback across
    // recompositions.
    val backClick: () -> Unit = remember { { onActionFunc(TvShowAction.OnBackAction) } }

    // The selected id is null when uiState has no selected item, and the parent header comes from
    // the parent of the state's type.
    MobileVodCategoryContentScreen(
        contentItemSource,
        uiState.pagingSourceCategory,
        uiState.selectedItem?.id,
        uiState.state.type.typeId,
        getParentHeader(uiState.state.type.getParentType(), context),
        backClick,
        NavigationItems.TV_SHOW_CATEGORY_CONTENT,
    )
}
