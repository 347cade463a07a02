/*
 * Renders the mobile movies main screen as vertically stacked horizontal rows, which
 * MobileRowsWrapperComponent lays out by calling a remembered composable lambda for each
 * RowsCreationData. Taps on cards and on a row's see-all header become a BaseRowItem, which
 * itemClick matches by runtime item type to an Action. That Action then goes through the shared
 * onClick handler, which sends it straight to onActionFunc or, for a locked item, hands it to a
 * LockedVodDialogDto through the dialog manager. The current UI state's source type decides the
 * parent type id, the extra id and the sub-category flag that the wrapper loads rows for.
 */
package com.tordanor.android.vod_ui.presentation.mobile.movies.compose.main

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import co.appmastery.karostream.R
import com.tordanor.android.base_core.SubCategoryItem
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.CategorySeeAll
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.VodSeeAllItem
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.bundles.BundleSeeAllItem
import com.tordanor.android.base_core.domain.generateMovieBundleCustomType
import com.tordanor.android.base_core.domain.getParentType
import com.tordanor.android.base_core.domain.posterOrientation
import com.tordanor.android.base_core.domain.posterSize
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.formBundleSeeAllAction
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileBundleCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileCategoryCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileMovieCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardSize
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedVodDialogDto
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileBaseHorizontalRowWithHeader
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileRowsWrapperComponent
import com.tordanor.android.base_ui.compose.stb.action_helpers.formMovieCategoryAction
import com.tordanor.android.base_ui.compose.stb.action_helpers.formMovieDetailsAction
import com.tordanor.android.base_ui.compose.stb.action_helpers.formMovieSeeAllAction
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.BaseRowItem
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieMainUiState
import com.tordanor.android.base_ui.compose.common.getAppDimens
import kotlin.reflect.KFunction

/**
 * onActionFunc is declared as a KFunction but is cast to (Action) -> Unit each time it is invoked,
 * so it must accept exactly one Action. noTopPadding only changes the inner content padding, not
 * the fixed outer modifier padding.
 */
@Composable
fun MobileMoviesMainScreen(
    onActionFunc: KFunction<Unit>,
    currentNavigationItems: NavigationItems,
    uiState: MovieMainUiState.Content,
    noTopPadding: Boolean
) {

    val rContext = LocalContext.current
    // Read once during composition and captured by the remembered onClick lambda below, so every
    // click in this screen uses the same dialog manager.
    val manager = LocalDialogManager.current

    // Locked content asks for confirmation through a dialog before the action is sent
    val onClick = remember {
        { action: Action, _: Boolean, _: Boolean, isLocked: Boolean, item: BaseNameEntity ->
            if (isLocked) {
                // The dialog receives a callback that sends the same action later through the same
                // cast onActionFunc, so the action is not sent at tap time.
                manager.updateDialogDto(LockedVodDialogDto(item) { (onActionFunc as (Action) -> Unit).invoke(action) })
            } else {
                (onActionFunc as (Action) -> Unit).invoke(action)
            }
        }
    }

    // Remembered once, so it keeps the currentNavigationItems and context from the first
    // composition. Kotlin's when uses the first branch that matches, and an item of any other type
    // falls through with no action.
    val itemClick = remember {
        { clickedItem: BaseRowItem ->
            val item = clickedItem.item
            val type = clickedItem.type
            when (item) {
                is BundleSeeAllItem -> {
                    onClick(formBundleSeeAllAction(currentNavigationItems, type), false, true, false, clickedItem)
                }

                is VodSeeAllItem -> {
                    val state = formMovieSeeAllAction(currentNavigationItems, type, rContext)
                    onClick(state, false, isContentAvailable(true, null), false, clickedItem)
                }

                is CategorySeeAll -> {
                    // Switches the movies model into CategoryContent for the tapped row's type
                    // instead of building an action with a helper.
                    val state = MovieAction.UpdateModelState(
                        MoviesModel.GlobalMoviesModelState.CategoryContent(type),
                        null,
                        currentNavigationItems,
                        false
                    )
                    onClick(state, false, isContentAvailable(true, null), false, clickedItem)
                }

                is Movie -> {
                    // Movies are the only branch that passes the item's own isLocked value, so
                    // only a movie tap can open the locked-content dialog; every other branch
                    // passes false.
                    val state = formMovieDetailsAction(item, rContext, currentNavigationItems, type, false)
                    onClick(
                        state,
                        item.isBlockedByAcl,
                        isContentAvailable(item.free, item.purchaseInfo),
                        item.isLocked,
                        item
                    )
                }

                is SubCategoryItem -> {
                    // Uses the sub-category item's own type rather than the row type carried in
                    // the BaseRowItem.
                    val state = formMovieCategoryAction(currentNavigationItems, item.type, rContext)
                    onClick(state, false, isContentAvailable(true, null), false, item)
                }

                is BundleItem -> {
                    // A bundle opens as a List model state keyed by a custom type derived from the
                    // bundle, with a header from getTypeHeader and an empty third argument.
                    val bundleType = generateMovieBundleCustomType(item)
                    val list = MoviesModel.GlobalMoviesModelState.List(
                        bundleType,
                        getTypeHeader(bundleType, rContext, true),
                        ""
                    )
                    val state = MovieAction.UpdateModelState(list, null, currentNavigationItems, false)
                    onClick(state, false, isContentAvailable(true, null), false, item)
                }
            }
        }
    }

    // Created once and called by the wrapper for each row it builds; everything inside runs in
    // that row's composition, so the remember calls here are scoped per row.
    val contentItemSourceLambda = remember<@Composable (RowsCreationData) -> Unit> {
        { creationItem ->
            val content = creationItem.content
            val mobileCardSize = getMobileCardSize(
                content.type.posterSize,
                content.type.posterOrientation,
                content.type.contentType,
                false
            )
            // Sub-category rows get a header made of the type's default name, a space and the
            // localized collections string. For example, a default name of Drama gives "Drama "
            // followed by the translation.
            val header = if (content.type is CustomSourceType.CustomSubCategoryType) {
                content.type.defaultName + " " +
                    LocalAppLocalizator.current.translateStringRes(R.string.collections)
            } else {
                getTypeHeader(content.type, false)
            }
            // Declared as var because the fallback content-type branch swaps it for a handler that
            // ignores the tap; otherwise every card tap becomes a BaseRowItem carrying this row's
            // type.
            var click = remember {
                { item: BaseNameEntity, _: Int ->
                    itemClick(BaseRowItem(item, creationItem.content.type))
                    true
                }
            }
            // A trailing see-all entry is shown through the row header instead of as a card
            val hasSeeAll = content.items.last() is BaseSeeAll
            // For items [m1, m2, seeAll], the cards shown are [m1, m2], and the see-all entry
            // moves to seeAllClick.
            val list = if (hasSeeAll) content.items.dropLast(1) else content.items
            // Stays null when the row has no trailing see-all entry or its content type has no
            // see-all branch, and null is what the header receives in that case.
            var seeAllClick: (() -> Unit)? = null
            val itemContent: @Composable (BaseNameEntity, Int) -> Unit = when (content.type.contentType) {
                CustomContentType.Vod -> {
                    if (hasSeeAll) {
                        // Builds a VodSeeAllItem from the row's type id, its header text and 0,
                        // then sends it through itemClick so it reaches the VodSeeAllItem branch
                        // and formMovieSeeAllAction.
                        seeAllClick = remember {
                            {
                                val rowContent = creationItem.content
                                itemClick(
                                    BaseRowItem(
                                        VodSeeAllItem(
                                            creationItem.content.type.typeId,
                                            getTypeHeader(rowContent.type, rContext, false),
                                            0
                                        ),
                                        rowContent.type
                                    )
                                )
                            }
                        }
                    }
                    // The item renderer casts each entry to Movie, so a Vod row must hold only
                    // Movie items once the see-all entry is dropped.
                    remember {
                        { item, _ ->
                            MobileMovieCard(
                                movie = item as Movie,
                                cardSize = mobileCardSize.value,
                                rowType = creationItem.content.type
                            )
                        }
                    }
                }

                CustomContentType.Category -> {
                    if (hasSeeAll) {
                        // The CategorySeeAll built here is handled in itemClick by switching to
                        // CategoryContent for this row's type.
                        seeAllClick = remember {
                            {
                                itemClick(
                                    BaseRowItem(
                                        CategorySeeAll(
                                            creationItem.content.type.typeId,
                                            creationItem.content.type.defaultName
                                        ),
                                        creationItem.content.type
                                    )
                                )
                            }
                        }
                    }
                    remember {
                        { item, _ ->
                            MobileCategoryCard(item = item)
                        }
                    }
                }

                CustomContentType.VodBundle -> {
                    if (hasSeeAll) {
                        // The BundleSeeAllItem built here is handled in itemClick by
                        // formBundleSeeAllAction with this row's type.
                        seeAllClick = remember {
                            {
                                itemClick(
                                    BaseRowItem(
                                        BundleSeeAllItem(
                                            creationItem.content.type.typeId,
                                            creationItem.content.type.defaultName
                                        ),
                                        creationItem.content.type
                                    )
                                )
                            }
                        }
                    }
                    // Each entry is cast to BundleItem, so a bundle row must hold only bundles
                    // apart from the see-all entry.
                    remember {
                        { item, _ ->
                            MobileBundleCard(item = item as BundleItem)
                        }
                    }
                }

                else -> {
                    // For any other content type, taps are reported as handled without doing
                    // anything, and the renderer below draws nothing for each item.
                    click = remember { { _: BaseNameEntity, _: Int -> true } }
                    remember { { _, _ -> } }
                }
            }
            // The card size is resolved once per row from the poster size, orientation and content
            // type. Its height and width are passed separately for the row's layout, and its whole
            // value goes to the movie card renderer.
            MobileBaseHorizontalRowWithHeader(
                ListDto(list),
                itemContent,
                header,
                click,
                creationItem.width,
                creationItem.state,
                mobileCardSize.value.height,
                seeAllClick,
                mobileCardSize.value.width,
                style = content.type.style,
                description = content.type.description,
            )
        }
    }

    val source = uiState.state.type
    // The wrapper loads rows for the parent type id. When the current type has its own id that
    // differs from its parent's, it is treated as a selected sub-category.
    val customId = source.getParentType().typeId
    val isCategory = customId != source.typeId
    // For a sub-category this is the sub-category's own type id. For a bundle type it is extrasId,
    // falling back to the bundle item's id. Otherwise it is the selected item's id, which is null
    // when nothing is selected.
    val extraId = when {
        isCategory -> uiState.state.type.typeId
        source is CustomSourceType.CustomBundleType -> uiState.state.extrasId ?: source.bundleItem?.id
        else -> uiState.selectedItem?.id
    }

    val addition = uiState.pagingSourceCategory.dataProvider
    // The top padding is either zero or the app's 12dp dimension, applied inside the list in
    // addition to the fixed 46dp outer modifier padding.
    val topPadding = if (noTopPadding) 0.dp else getAppDimens().value12dp
    val paddingVal = PaddingValues(
        top = topPadding,
        bottom = getAppDimens().value60dp,
    )

    // The wrapper is always given NavigationItems.MOVIE_MAIN, while the click actions above carry
    // the currentNavigationItems that were passed in.
    MobileRowsWrapperComponent(
        contentItemSourceLambda,
        customId,
        extraId,
        paddingVal,
        false,
        dataProvider = addition,
        isSubCategorySelected = isCategory,
        navigationItems = NavigationItems.MOVIE_MAIN,
        modifier = Modifier.padding(top = 46.dp),
    )
}
