/*
 * Turns the main TV screen state into PageParams for the channel grid. formPageParamsState
 * compares the category the grid asks for with the category of the cached paging source, and from
 * that picks Ignore, Loading, Empty or Content. Only Content carries data, a fresh LazyGridState
 * scrolled to the selected channel, and click callbacks. Those callbacks send TvAction values
 * through onActionFunc. The bundle category is let into the detailed branch even when the cache
 * belongs to another category, but it stays Loading until the cached data's id matches the bundle
 * id.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.main.grid_component

import androidx.compose.foundation.lazy.grid.LazyGridState
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.generateTvBundleCustomType
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvPlayAction
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import kotlin.reflect.KFunction1

fun formPageParamsState(
uiState: TvMainUiState.ContentGridType,
mediaController:  MediaController,
onActionFunc: KFunction1<TvAction, Unit>,
 currentNavigationItems: NavigationItems,
isFinishLoading: Boolean,
): PageParams {
    val pagingSource = uiState.pagingSourceChannels
        // The loading is global only while loading is unfinished and no paging source exists yet.
        // For example, isFinishLoading false with a null source gives true, which turns the whole
        // grid into Ignore.
        val  isGlobalLoading = !isFinishLoading && pagingSource == null
        val gridState = uiState.state
        val gridData: TvGridContent =
            when {
                isGlobalLoading -> TvGridContent.Ignore
                else -> {
                    val requestedByCategory = gridState.type.typeId
                    val cashedData = pagingSource
                    // The result of specialId is compared with the requested category's typeId to
                    // decide whether the cache belongs to this category.
                    val cashedByCategory = cashedData?.specialId()
                    val requestedBundleCustomType = generateTvBundleCustomType().typeId
                    // The detailed branch runs only when a non-null cache matches the requested
                    // category, or when the bundle category is requested. Any other mismatch
                    // becomes Loading for the requested category.
                    if ((cashedData != null && cashedByCategory != null && cashedByCategory == requestedByCategory) || requestedByCategory == requestedBundleCustomType) {
                        // the bundle screen waits until the cached data belongs to the bundle list
                        if (requestedByCategory == requestedBundleCustomType && cashedData?.specialId() ?: 0 != requestedBundleCustomType) {
                            TvGridContent.Loading(requestedByCategory)
                        } else if (cashedData == null && isFinishLoading) {
                            TvGridContent.Loading(requestedByCategory)
                        } else if (cashedData != null && cashedData.isEmpty()) {
                            TvGridContent.Empty(cashedData.identityKey, requestedByCategory)
                        } else if (cashedData != null && !cashedData.isEmpty()) {
                            val data = cashedData.dataList
                            // The grid opens at the selected channel. For example, a matching id
                            // at position 7 gives firstVisibleItemIndex 7. A null list or -1 (no
                            // match) falls back to 0.
                            var selectItemIndex =
                                data?.indexOfFirst { tvChannel -> tvChannel?.id == uiState.selectedChannel?.id }
                            if (selectItemIndex == null || selectItemIndex == -1) selectItemIndex = 0

                            // A new LazyGridState is built on each call, so the starting scroll
                            // position comes from the selected channel and not from an earlier
                            // grid.
                            val gridState = LazyGridState(
                                firstVisibleItemIndex = selectItemIndex,
                                firstVisibleItemScrollOffset = 0
                            )
                            // loadPageIfNeed reads pagingSourceChannels only when it is invoked
                            // and does nothing if that is null then. A bundle click plays nothing:
                            // it switches the grid to a LIST state for the bundle's custom type
                            // through UpdateModelAction.
                            TvGridContent.Content(
                                id = cashedData.identityKey,
                                data = cashedData.dataList,
                                gridState = gridState,
                                loadPageIfNeed = { index ->
                                    uiState.pagingSourceChannels?.loadPageIfNeed(index)
                                },
                                channelClick = { tvChannel ->
                                    if (tvChannel.id != -1) {
                                        // This runs only for ids other than -1. An active
                                        // picture-in-picture mode is turned off before the play
                                        // action is sent.
                                        if (mediaController.getPipState()) {
                                            mediaController.updatePipModeState(false)
                                        }
                                        val action = formTvPlayAction(
                                            currentNavigationItems,
                                            uiState.state.type,
                                            tvChannel
                                        )
                                        onActionFunc(action)
                                    }
                                },
                                bundleClick = { bundleItem ->
                                    val channelGridState =
                                        TvModel.GlobalTvModelState.LIST(
                                            generateTvBundleCustomType(
                                                bundleItem
                                            )
                                        )
                                    val action = TvAction.UpdateModelAction(
                                        channelGridState,
                                        null,
                                        currentNavigationItems,
                                        false
                                    )
                                    onActionFunc(action)
                                }
                            )
                        } else {
                            TvGridContent.Loading(requestedByCategory)
                        }
                    } else {
                        TvGridContent.Loading(requestedByCategory)
                    }
                }
            }

        // Whether this is the bundle screen depends only on the requested type's class, not on
        // which grid content was chosen above.
        val isBundleScreen = gridState.type is CustomSourceType.CustomBundleType
        // This is exactly the negation of isGlobalLoading: it is true once loading has finished or
        // a paging source exists.
        val isFinishLoadData = isFinishLoading || pagingSource != null
        val categoryId = gridState.type.typeId
        return PageParams(
            isGlobalLoading = isGlobalLoading,
            gridContent = gridData,
            isBundles = isBundleScreen,
            isLoaded = isFinishLoadData,
            id = categoryId
        )

}
