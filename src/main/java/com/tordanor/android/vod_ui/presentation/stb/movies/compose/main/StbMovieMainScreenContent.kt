/*
 * Renders the set-top-box movies main screen as vertically paged rows of horizontal card lists and
 * turns card clicks into MovieAction calls on onActionFunc. StbRowsMinaScreen draws its rows from
 * the category paging data provider and calls getCardContentItem for each row. That lambda reads
 * the row's RowWrapper, sizes the cards from the row type and the screen height, and builds a row
 * whose clicks pass through itemClick. itemClick chooses the action from the runtime type of the
 * clicked item. The selected id handed to the screen depends on whether the current type is nested
 * under a parent, is a bundle, or neither.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies.compose.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.SubCategoryItem
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CategorySeeAll
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.GridPlacementStyle
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.VodSeeAllItem
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.bundles.BundleSeeAllItem
import com.tordanor.android.base_core.domain.parentType
import com.tordanor.android.base_core.domain.generateMovieBundleCustomType
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.formBundleSeeAllAction
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByOrientationAndSize
import com.tordanor.android.base_ui.compose.stb.action_helpers.formMovieCategoryAction
import com.tordanor.android.base_ui.compose.stb.action_helpers.formMovieDetailsAction
import com.tordanor.android.base_ui.compose.stb.action_helpers.formMovieSeeAllAction
import com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row.StbVerticalRowsContentItemParams
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.BaseRowItem
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.StbBaseMinaListFakeFocusableRow
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowsMinaScreen
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieMainUiState
import kotlin.reflect.KFunction1

@Composable
fun StbMovieMainScreenContent(onActionFunc: KFunction1<MovieAction, Unit>, currentNavigationItems: NavigationItems, uiState: MovieMainUiState.Content, onExternalKeyEvents: (KeyEvent) -> Boolean) {
    val context = LocalContext.current
    // Each call site computes a blocked flag and an availability flag, but this adapter drops
    // both, so only the action reaches onActionFunc.
    val onActionClick: (MovieAction, Boolean, Boolean) -> Unit = remember {
        { action, _, _ -> onActionFunc(action) }
    }
    val itemClick: (BaseRowItem) -> Unit = remember {
        { clickedItem ->
            val type = clickedItem.type
            // The when is a statement, so a clicked item of any type not listed here produces no
            // action at all.
            when (val item = clickedItem.item) {
                is BundleSeeAllItem -> onActionClick(formBundleSeeAllAction(currentNavigationItems, type), false, true)
                is VodSeeAllItem -> onActionClick(
                    formMovieSeeAllAction(currentNavigationItems, type, context),
                    false,
                    isContentAvailable(true, null),
                )
                is CategorySeeAll -> onActionClick(
                    MovieAction.UpdateModelState(
                        MoviesModel.GlobalMoviesModelState.CategoryContent(type),
                        null,
                        currentNavigationItems,
                        false,
                    ),
                    false,
                    isContentAvailable(true, null),
                )
                is Movie -> onActionClick(
                    formMovieDetailsAction(item, context, currentNavigationItems, type, false),
                    item.isBlockedByAcl,
                    isContentAvailable(item.free, item.purchaseInfo),
                )
                is SubCategoryItem -> onActionClick(
                    formMovieCategoryAction(currentNavigationItems, item.type, context),
                    false,
                    isContentAvailable(true, null),
                )
                is BundleItem -> {
                    // A bundle opens as a List state keyed by a custom type built from that
                    // bundle, and its header text comes from getTypeHeader for that same type.
                    val bundleType = generateMovieBundleCustomType(item)
                    onActionClick(
                        MovieAction.UpdateModelState(
                            MoviesModel.GlobalMoviesModelState.List(bundleType, getTypeHeader(bundleType, context, true), ""),
                            null,
                            currentNavigationItems,
                            false,
                        ),
                        false,
                        isContentAvailable(true, null),
                    )
                }
            }
        }
    }
    // Called once per row by StbRowsMinaScreen; the cast below requires every paged row item to be
    // a RowWrapper, otherwise it throws ClassCastException.
    val getCardContentItem: @Composable (StbVerticalRowsContentItemParams) -> Unit = remember {
        @Composable { contentItemParam: StbVerticalRowsContentItemParams ->
            val rowWrapper = contentItemParam.contentItem as RowWrapper
            // The returned height sets the row height, so rows of different poster orientation or
            // size get different heights on the same screen.
            val size = getStbCardSizeByOrientationAndSize(
                orientation = rowWrapper.type.posterOrientation,
                posterSize = rowWrapper.type.posterSize,
                selectedContent = rowWrapper.type.contentType,
                screenHeight = LocalConfiguration.current.screenHeightDp,
                isGroupedTitle = false,
            )

            // A header is shown unless the row holds subcategory items under a non-empty parent;
            // for example, a subcategory row whose parent has content gets an empty header.
            val typeHeader = when {
                (!rowWrapper.isSubCategoryItems || rowWrapper.isParentEmpty) -> getTypeHeader(rowWrapper.type, context, false)
                else -> ""
            }
            // Pairs the clicked entity with the row's type so itemClick can build a type-aware
            // action; the handler always returns true.
            var onItemClick: (BaseNameEntity, Int) -> Boolean = remember {
                { item, _ ->
                    itemClick(BaseRowItem(item, rowWrapper.type))
                    true
                }
            }
            // Extra content shown with a card; null means the row falls back to an empty one
            var additionalContent: (@Composable (Any?, Any?, Any?, Any?) -> Unit)?
            val itemContent: @Composable (Any?, Any?, Any?, Any?, Any?, Any?) -> Unit
            // Every branch calls remember the same number of times whatever the placement style,
            // which keeps the composition slot order stable when a row's style changes between
            // recompositions.
            when (rowWrapper.type.contentType) {
                CustomContentType.Category -> {
                    additionalContent = remember { @Composable { _, _, _, _ -> } }
                    itemContent = remember { @Composable { _, _, _, _, _, _ -> } }
                }
                CustomContentType.Vod -> {
                    additionalContent = remember { @Composable { _, _, _, _ -> } }
                    // Vod rows outside KinopoiskStyle drop their additional content here and then
                    // receive the empty fallback assigned further down.
                    if (rowWrapper.type.placementStyle != GridPlacementStyle.KinopoiskStyle) {
                        additionalContent = null
                    }
                    itemContent = remember { @Composable { _, _, _, _, _, _ -> } }
                }
                CustomContentType.VodBundle -> {
                    additionalContent = remember { @Composable { _, _, _, _ -> } }
                    // Same style rule as the Vod branch, applied to bundle rows.
                    if (rowWrapper.type.placementStyle != GridPlacementStyle.KinopoiskStyle) {
                        additionalContent = null
                    }
                    itemContent = remember { @Composable { _, _, _, _, _, _ -> } }
                }
                else -> {
                    additionalContent = remember { @Composable { _, _, _, _ -> } }
                    // For any other content type, clicks are swallowed: the handler returns true
                    // without calling itemClick, so cards in these rows send no action.
                    onItemClick = remember { { _, _ -> true } }
                    itemContent = remember { @Composable { _, _, _, _, _, _ -> } }
                }
            }
            // Guarantees the row receives a non-null lambda for its additional content.
            if (additionalContent == null) {
                additionalContent = remember { @Composable { _, _, _, _ -> } }
            }
            // The width and dimensions come from the per-row params supplied by the screen, while
            // the description type and the group header style come from the row's type.
            StbBaseMinaListFakeFocusableRow(
                ListDto(rowWrapper.items),
                itemContent,
                contentItemParam.minaState,
                size.height,
                typeHeader,
                contentItemParam.linkInternalState,
                contentItemParam.updateSelectedRowValues,
                additionalContent,
                onItemClick,
                false,
                true,
                true,
                false,
                contentItemParam.width,
                dimensions = contentItemParam.dimensions,
                descriptionType = rowWrapper.type.description,
                groupHeaderStyle = rowWrapper.type.style,
            )
        }
    }

    // Remembered so the same requester survives recompositions; the screen uses it as the focus
    // target of the first row.
    val firstRowFocusable: FocusRequester = remember { FocusRequester() }
    val carouselHeader: @Composable (Any?, Any?, Any?, Any?) -> Unit = remember { @Composable { _, _, _, _ -> } }

    // Row content comes from the paging data provider of the current category state, and each row
    // is drawn through getCardContentItem.
    StbRowsMinaScreen(
        pagingDataList = uiState.pagingSourceCategory.dataProvider,
        contentHolder = getCardContentItem,
        carouselHeader = carouselHeader,
        onExternalKeyEvents = onExternalKeyEvents,
        firstRowFocusable = firstRowFocusable,
        isCustomAdapterHolder = false,
        currentSelectedURLId = 0L,
        currentCategryId = uiState.state.type.parentType.typeId,
        currentSelectedURLItemId = when {
            // A type whose id differs from its parent's id is nested, so its own id is passed as
            // the selected id; for example, parent 5 with type 12 yields 12, and isCustomURLType
            // is then true.
            uiState.state.type.parentType.typeId != uiState.state.type.typeId -> uiState.state.type.typeId
            // For a bundle type, extrasId is preferred, then the bundle item's id; either may be
            // missing, which leaves the selected id null.
            uiState.state.type is CustomSourceType.CustomBundleType -> uiState.state.extrasId ?: (uiState.state.type as CustomSourceType.CustomBundleType).bundleItem?.id
            else -> uiState.selectedItem?.id
        },
        useActionListener = true,
        isCustomURLType = uiState.state.type.parentType.typeId != uiState.state.type.typeId,
    )

}
