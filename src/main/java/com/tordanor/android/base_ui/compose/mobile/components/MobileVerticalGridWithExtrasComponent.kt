package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.common.noRippleClickable
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileBundleCard
import com.tordanor.android.base_ui.compose.mobile.components.vertical_grids.MobileSimpleVerticalGrid

/**
 * A mobile list screen: the header (headerText, back to onBackClick), the bundle the list belongs to
 * (extraBundleItem, its card going to brainBundleClick) and the paged grid of items, each drawn by
 * itemContent (focusedItemData while its page loads) and clicks going to onItemClick. The grid
 * opens at selectedItemId. stubItem is the entry standing for the bundle in the screen's list; the
 * bundle's card stands above the grid.
 */
@Composable
fun <T : BaseNameEntity> MobileVerticalGridWithExtrasComponent(
    items: PagingSource<T>,
    selectedItemId: Int?,
    itemContent: @Composable (T, () -> Boolean) -> Unit,
    focusedItemData: T,
    cardWidth: Dp,
    onItemClick: (T) -> Unit,
    cardHeight: Dp,
    stubItem: T,
    extraBundleItem: BundleItem?,
    brainBundleClick: (BundleItem) -> Unit,
    headerText: String,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    @Suppress("UNCHECKED_CAST")
    Column(modifier = modifier.fillMaxSize()) {
        MobileBaseHeaderPart(title = headerText, backCb = onBackClick, isBgVisiblePercent = { 1f })
        if (extraBundleItem != null) {
            Box(
                modifier = Modifier
                    .padding(appDimens.value16dp)
                    .fillMaxWidth()
                    .height(cardHeight)
                    .noRippleClickable { brainBundleClick(extraBundleItem) },
            ) {
                MobileBundleCard(item = extraBundleItem)
            }
        }
        MobileSimpleVerticalGrid(
            source = items,
            selectedId = selectedItemId,
            contentItem = { item: BaseIdEntity, isScrolling: () -> Boolean -> itemContent(item as T, isScrolling) },
            stubItem = focusedItemData,
            cardHeight = cardHeight,
            click = { onItemClick(it as T) },
            cardWidth = cardWidth,
            paddingValues = PaddingValues(appDimens.value16dp),
        )
    }
}
