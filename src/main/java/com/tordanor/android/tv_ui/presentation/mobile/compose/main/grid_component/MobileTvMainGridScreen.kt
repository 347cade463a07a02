/*
 * Draws the new TV main screen from a ContentGridType state. formPageParamsState turns the state,
 * the media controller and the action callback into params: an id that marks the selected
 * category, and the grid content. The category row and the grid both read those params, and taps
 * on either go back through onActionFunc as actions.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.main.grid_component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size14
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileBundleCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileChannelCard
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import kotlin.reflect.KFunction1

/**
 * The new TV main screen: the categories in a row (a tap selects one) over the grid of the selected
 * category's channels, or of the bundles; the grid pages as its cells are drawn.
 */
@Composable
fun MobileTvMainGridScreen(
    uiState: TvMainUiState.ContentGridType,
    onActionFunc: KFunction1<Action, Unit>,
    navigationItem: NavigationItems,
    isEdBarEnable: Boolean,
) {
    // Recomputed on each recomposition from the current state, so the selected category and grid
    // content follow every new uiState.
    val params = formPageParamsState(uiState, LocalMediaController.current, onActionFunc, navigationItem, true)
    // The larger top inset applies only when isEdBarEnable is true.
    Column(modifier = Modifier.fillMaxSize().padding(top = if (isEdBarEnable) appDimens.value60dp else appDimens.value12dp)) {
        LazyRow(
            contentPadding = PaddingValues(horizontal = appDimens.value16dp),
            horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp),
        ) {
            // Only SourceDataType entries of categories appear; entries of any other kind are
            // skipped.
            items(uiState.categories.filterIsInstance<SourceDataType>()) { type ->
                val isSelected = type.typeId == params.id
                // Tapping the category already selected sends nothing, so a selection is never
                // requested twice.
                TextBodyB1Size14(
                    modifier = Modifier.clickable { if (!isSelected) onActionFunc(TvAction.SelectTypeAction(type)) },
                    text = type.getTypeHeader(false),
                    color = if (isSelected) appColors.textAndIcons.primary else appColors.textAndIcons.secondary,
                )
            }
        }
        // Content draws the grid and Loading a spinner; any other variant leaves the area below
        // the row empty.
        when (val content = params.gridContent) {
            is TvGridContent.Content -> LazyVerticalGrid(
                columns = GridCells.Adaptive(appDimens.value100dp),
                state = content.gridState,
                contentPadding = PaddingValues(appDimens.value16dp),
                horizontalArrangement = Arrangement.spacedBy(appDimens.value8dp),
                verticalArrangement = Arrangement.spacedBy(appDimens.value8dp),
            ) {
                // Paging follows composition: each cell passes its index to loadPageIfNeed when it
                // is composed, and again whenever that cell recomposes.
                itemsIndexed(content.data) { index, item ->
                    content.loadPageIfNeed(index)
                    // An item that is neither a ChannelItem nor a BundleItem gets a cell with
                    // nothing drawn in it.
                    when (item) {
                        is ChannelItem -> Box(modifier = Modifier.clickable { content.channelClick(item) }) { MobileChannelCard(item) }
                        is BundleItem -> Box(modifier = Modifier.clickable { content.bundleClick(item) }) { MobileBundleCard(item) }
                    }
                }
            }

            is TvGridContent.Loading -> MobileCircularProgress(true)
            else -> {}
        }
    }
}
