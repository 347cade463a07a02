/*
 * Draws the series main screen as rows of cards and turns taps into series actions. Item clicks
 * pass through a chain: mobileMoviesOnClick, holding the dialog manager and the action sink, is
 * wrapped by mobileContentItemClick, which binds this screen's navigation item. contentItemSource
 * is handed to MobileRowsWrapperComponent, which composes it once per row; it picks the card, row
 * click and see-all click by the row's content type. The ids passed to the wrapper come from the
 * state's source type, whether it is a parent, a category under it, or a bundle.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.main

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.CategorySeeAll
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.generateTvShowBundleCustomType
import com.tordanor.android.base_core.domain.getParentType
import com.tordanor.android.base_core.domain.posterOrientation
import com.tordanor.android.base_core.domain.posterSize
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardSize
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileBaseHorizontalRowWithHeader
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileRowsWrapperComponent
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.category_content.mobileContentItemClick
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.category_content.mobileGlobalSearchRow
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.category_content.mobileMoviesOnClick
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.category_content.mobileMoviesRowClick
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.category_content.tvMainRowClick
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowMainUiState
import kotlin.reflect.KFunction1

/**
 * The series feature's main screen on mobile: its rows of series, categories and bundles. A series
 * opens its details, a category its rows, a bundle its list, a row's "see all" the row's list.
 */
@Composable
internal fun MobileTvShowsMainScreen(
    onActionFunc: KFunction1<TvShowAction, Unit>,
    currentNavigationItems: NavigationItems,
    uiState: TvShowMainUiState.Content,
    noTopPadding: Boolean,
) {
    // Needed to build see-all titles for series rows.
    val context = LocalContext.current
    val dialogManager = LocalDialogManager.current
    // With no remember key, the first dialog manager and onActionFunc are kept for as long as this
    // screen stays composed.
    val controller = remember { mobileMoviesOnClick(dialogManager, onActionFunc) }
    // Also unkeyed, so the navigation item captured on first composition is the one sent with
    // every click.
    val itemClick = remember { mobileContentItemClick(currentNavigationItems, controller) }

    // Remembered, so the wrapper gets the same composable lambda on every recomposition. The
    // remember calls inside it run in each row's own composition.
    val contentItemSource = remember<@Composable (RowsCreationData) -> Unit> {
        { creationItem ->
            val content = creationItem.content
            // cardSize is a State whose current value is read when the cards and the row are
            // drawn.
            val cardSize = getMobileCardSize(content.type.posterSize, content.type.posterOrientation, content.type.contentType, false)
            // Starts as the generic item click; the bundle branch and the fallback branch replace
            // it.
            var rowClick: (BaseNameEntity, Int) -> Boolean = remember { tvMainRowClick(itemClick, creationItem) }
            // A trailing "see all" entry is offered through the row's header, not as a card.
            val hasSeeAll = content.items.last() is BaseSeeAll
            // A row of 10 items ending in a see-all entry shows 9 cards.
            val list = if (hasSeeAll) content.items.dropLast(1) else content.items
            // Stays null unless a series or category row ends in see-all, so other rows get no
            // see-all.
            var seeAllClick: (() -> Unit)? = null
            val itemContent: @Composable (BaseNameEntity, Int) -> Unit = when (content.type.contentType) {
                CustomContentType.TvShow -> {
                    // Opens the row's list, titled with the row's header, through the same click
                    // chain as a card.
                    if (hasSeeAll) seeAllClick = remember { mobileMoviesRowClick(itemClick, creationItem, context) }
                    // Series cards use the row's type and the shared card size.
                    remember { mobileGlobalSearchRow(creationItem, cardSize) }
                }

                CustomContentType.Category -> {
                    // A CategorySeeAll built from the row type's id and default name goes through
                    // itemClick, which turns it into the row's CategoryContent state.
                    if (hasSeeAll) seeAllClick = remember { { itemClick(CategorySeeAll(content.type.typeId, content.type.defaultName), content.type) } }
                    categoryCardLambda
                }

                CustomContentType.TvShowBundle -> {
                    // A bundle opens the list of its series.
                    rowClick = remember {
                        { item: BaseNameEntity, _: Int ->
                            if (item is BundleItem) {
                                val bundleType = generateTvShowBundleCustomType(item)
                                // Sent straight to onActionFunc, skipping the click chain, so
                                // bundles get no lock dialog. The list is opened for the type
                                // generated from the bundle.
                                onActionFunc(TvShowAction.UpdateModelAction(TvShowModel.GlobalTvShowModelState.List(bundleType), null, null, null, currentNavigationItems))
                            }
                            // Returns true for every item, though only BundleItem taps send an
                            // action.
                            true
                        }
                    }
                    bundleCardLambda
                }

                else -> {
                    // Any other content type ignores taps but still returns true, like the other
                    // row clicks.
                    rowClick = remember { { _: BaseNameEntity, _: Int -> true } }
                    emptyLambda
                }
            }
            MobileBaseHorizontalRowWithHeader(
                ListDto(list),
                itemContent,
                getTypeHeader(content.type, false),
                rowClick,
                creationItem.width,
                creationItem.state,
                cardSize.value.height,
                seeAllClick,
                cardSize.value.width,
                style = content.type.style,
                description = content.type.description,
            )
        }
    }

    val source = uiState.state.type
    val customId = source.getParentType().typeId
    // A source whose parent has a different id is a category under that parent. For example,
    // parent id 5 with type id 12 gives isCategory true.
    val isCategory = customId != source.typeId
    // Continuing that example, a category passes 12 as extraId. A bundle passes the state's
    // extrasId, or else its bundle item's id. Any other source passes the selected item's id,
    // which is null when nothing is selected.
    val extraId = when {
        isCategory -> source.typeId
        source is CustomSourceType.CustomBundleType -> uiState.state.extrasId ?: source.bundleItem?.id
        else -> uiState.selectedItem?.id
    }
    // The top inset is 0 when noTopPadding is set and 12dp otherwise, added to the fixed 46dp
    // modifier offset. The bottom inset is 60dp.
    MobileRowsWrapperComponent(
        contentItemSource,
        customId,
        extraId,
        PaddingValues(top = if (noTopPadding) 0.dp else getAppDimens().value12dp, bottom = getAppDimens().value60dp),
        false,
        dataProvider = uiState.pagingSourceCategory.dataProvider,
        isSubCategorySelected = isCategory,
        navigationItems = NavigationItems.TV_SHOW,
        modifier = Modifier.padding(top = 46.dp),
    )
}
