/*
 * Renders the mobile movie category content screen by building a composable for each row and
 * passing it, together with paging and header data from the UI state, to
 * MobileVodCategoryContentScreen. Item taps go through one remembered
 * MobileMoviesMainScreenOnClick that holds the dialog manager and the action function. The back
 * button sends MovieAction.OnBackAction. Each row drops a trailing BaseSeeAll entry from its
 * cards, and only Vod rows turn that entry into a separate see-all callback. Non-Vod rows render
 * the empty item lambda and accept taps without acting on them.
 */
package com.tordanor.android.vod_ui.presentation.mobile.movies.compose.category_content

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.getParentType
import com.tordanor.android.base_core.domain.posterOrientation
import com.tordanor.android.base_core.domain.posterSize
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_ui.common.getParentHeader
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileContentCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardSize
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileBaseHorizontalRowWithHeader
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.vod_ui.presentation.mobile.common.MobileVodCategoryContentScreen
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.main.MobileMoviesMainScreenOnClick
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieCategoryContentUiState

import kotlin.reflect.KFunction1

@Composable
fun MobileMovieCategoryContentScreen(
    onActionFunc: KFunction1<MovieAction, Unit>,
    currentNavigationItems: NavigationItems,
    uiState: MovieCategoryContentUiState.Content
) {
    val context = LocalContext.current
    val manager = LocalDialogManager.current
    // remember has no keys here, so the handler keeps the manager and onActionFunc captured on
    // first composition.
    val onClick = remember {
        MobileMoviesMainScreenOnClick(
            manager,
            onActionFunc
        )
    }
    // The navigation items and context are likewise fixed at first composition. The last two
    // arguments are passed as null and false.
    val itemClick = remember {
        { item: BaseNameEntity -> onClick(currentNavigationItems, context, item, null, false) }
    }
    // The lambda is called with each row's RowsCreationData. Because it is @Composable, the
    // remember calls inside it belong to the composition of each call.
    val contentItemSourceLambda = remember<@Composable (RowsCreationData) -> Unit> {
        { creationItem ->
            val content = creationItem.content
            // The result is read through .value, and its height and width also size the row below.
            val mobileCardSize = getMobileCardSize(
                content.type.posterSize,
                content.type.posterOrientation,
                content.type.contentType,
                false
            )
            val typeHeader = getTypeHeader(content.type, context, false)
            // This is a var so the non-Vod branch can replace it. Returning true reports the tap
            // as handled.
            var onItemClick: (BaseNameEntity, Int) -> Boolean = remember {
                { item: BaseNameEntity, _: Int ->
                    itemClick(item)
                    true
                }
            }
            // The trailing "see all" item is not shown as a regular card
            val hasSeeAll = content.items.last() is BaseSeeAll
            // For example, items [A, B, SeeAll] give cards [A, B], and the see-all callback sends
            // SeeAll through itemClick.
            val list = if (hasSeeAll) content.items.dropLast(1) else content.items
            // This stays null for non-Vod rows and for rows without a trailing BaseSeeAll.
            var seeAllClick: (() -> Unit)? = null
            val itemContent: @Composable (BaseNameEntity, Int) -> Unit
            if (content.type.contentType == CustomContentType.Vod) {
                if (hasSeeAll) {
                    seeAllClick = remember { { itemClick(content.items.last() as BaseNameEntity) } }
                }
                // This is remembered without keys, so the card keeps the type and card size from
                // the row's first composition.
                itemContent = remember<@Composable (BaseNameEntity, Int) -> Unit> {
                    { item, _ ->
                        MobileContentCard(
                            item = item,
                            type = creationItem.content.type,
                            cardSize = mobileCardSize.value
                        )
                    }
                }
            } else {
                // Taps on non-Vod rows return true without calling itemClick. Any see-all entry is
                // still dropped from the list but gets no callback.
                onItemClick = remember { { _: BaseNameEntity, _: Int -> true } }
                itemContent = remember { ComposableSingletonsMobileMovieCategoryContentScreen.emptyItemContent }
            }
            MobileBaseHorizontalRowWithHeader(
                ListDto(list),
                itemContent,
                typeHeader,
                onItemClick,
                creationItem.width,
                creationItem.state,
                mobileCardSize.value.height,
                seeAllClick,
                mobileCardSize.value.width,
                style = content.type.style,
                description = content.type.description
            )
        }
    }
    val backClick = remember { { onActionFunc(MovieAction.OnBackAction()) } }
    // The click handler uses the currentNavigationItems passed in, while this screen always
    // receives MOVIE_CATEGORY_CONTENT. selectedItemId is null when nothing is selected.
    MobileVodCategoryContentScreen(
        contentItemSourceLambda = contentItemSourceLambda,
        pagingSourceCategory = uiState.pagingSourceCategory,
        selectedItemId = uiState.selectedItem?.id,
        categoryId = uiState.state.type.typeId,
        title = getParentHeader(uiState.state.type.getParentType(), context),
        onBackFunc = backClick,
        currentNavigationItems = NavigationItems.MOVIE_CATEGORY_CONTENT
    )
}
