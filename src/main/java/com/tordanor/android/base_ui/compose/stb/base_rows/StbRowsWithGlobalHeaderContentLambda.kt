/*
 * Stacks a name header above a rows screen inside one full-size box, and links the two through a
 * shared header position listener and grid position provider. Each time the header box is laid
 * out, it reports its pixel height to the listener. The content box's modifier is built from that
 * same listener plus a condition that is true only while the grid sits at position 0. The first
 * two overloads differ only in how the rows data arrives. The third creates the shared state
 * itself and delegates to the overload that takes a RowsPagingSource.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.onGloballyPositioned
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.compose.stb.StbProviderPositionMainScreenGrid
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.ListScreenHeaderComponent
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbListScreenHeaderPositionListener
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.contentListMod
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.headerListMod
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowsMinaScreen
import com.tordanor.android.base_ui.compose.common.getAppDimens

/**
 * Takes a paging source and hands its data provider to the rows screen; selectedType is non-null
 * here, so an item type id is always passed.
 */
@Composable
public fun StbRowsWithGlobalHeaderContent(
    name: String,
    source: RowsPagingSource,
    contentItemSourceLambda: StbHomeRowItemsType,
    previewContent: StbHomeRowPreviewSurfaceType,
    onExternalKeyEvents: KeyEventLambda,
    gridPositionProvider: StbProviderPositionMainScreenGrid,
    positionListener: StbListScreenHeaderPositionListener,
    requester: FocusRequester,
    selectedType: SourceDataType,
    selectedSubId: Int? = null,
) {
    // Remembered without keys, so one condition instance is reused on every recomposition and
    // keeps reading the provider given at first composition.
    val isNeedHeaderShow = remember { StbRowsIsNeedHeaderShowCondition(gridPositionProvider) }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The header has its own focus requester, separate from the requester passed to the rows
        // screen.
        val headerFocusRequester = remember { FocusRequester() }

        // Header box reports its measured height to the position listener
        Box(
            modifier = headerListMod(positionListener)
                .onGloballyPositioned(StbRowsHeaderHeightCallback(positionListener)),
            contentAlignment = Alignment.TopStart,
        ) {
            // The header text is the name argument, drawn at the app's 60dp dimension; the reset
            // action does nothing on this screen.
            ListScreenHeaderComponent(
                onResetClicked = {},
                message = name,
                height = getAppDimens().value60dp,
                screenFocusReq = headerFocusRequester,
            )
        }

        // The content modifier gets the same listener the header writes its height into, plus the
        // position-0 condition, so both the header measurement and the grid position reach this
        // box.
        Box(
            modifier = contentListMod(positionListener, isNeedHeaderShow),
            contentAlignment = Alignment.TopStart,
        ) {
            // The unnamed arguments sit between named ones, so they must stay in their exact
            // parameter positions; only the named arguments can be moved.
            StbRowsMinaScreen(
                dataProvider = source.dataProvider,
                itemContentItemSource = contentItemSourceLambda,
                itemContentPreviewSurface = previewContent,
                onExternalKeyEvents = onExternalKeyEvents,
                screenFocusReq = requester,
                false,
                0L,
                itemTypeId = selectedType.typeId,
                selectedSubUnitId = selectedSubId,
                false,
                gridPositionProvider = gridPositionProvider,
            )
        }
    }
}

/**
 * Same layout as the RowsPagingSource overload, but it takes the data provider directly and a
 * nullable selectedType; when that is null, itemTypeId reaches the rows screen as null.
 */
@Composable
public fun StbRowsWithGlobalHeaderContent(
    name: String,
    source: DataProvider,
    contentItemSourceLambda: StbHomeRowItemsType,
    previewContent: StbHomeRowPreviewSurfaceType,
    onExternalKeyEvents: KeyEventLambda,
    gridPositionProvider: StbProviderPositionMainScreenGrid,
    positionListener: StbListScreenHeaderPositionListener,
    requester: FocusRequester,
    selectedType: SourceDataType?,
    selectedSubId: Int? = null,
) {
    val isNeedHeaderShow = remember { StbRowsIsNeedHeaderShowCondition(gridPositionProvider) }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        val headerFocusRequester = remember { FocusRequester() }

        // Header box reports its measured height to the position listener
        Box(
            modifier = headerListMod(positionListener)
                .onGloballyPositioned(StbRowsHeaderHeightCallback(positionListener)),
            contentAlignment = Alignment.TopStart,
        ) {
            ListScreenHeaderComponent(
                onResetClicked = {},
                message = name,
                height = getAppDimens().value60dp,
                screenFocusReq = headerFocusRequester,
            )
        }

        Box(
            modifier = contentListMod(positionListener, isNeedHeaderShow),
            contentAlignment = Alignment.TopStart,
        ) {
            // Here the dataProvider is the argument itself rather than a property of a paging
            // source; the positional arguments follow the same ordering rule as above.
            StbRowsMinaScreen(
                dataProvider = source,
                itemContentItemSource = contentItemSourceLambda,
                itemContentPreviewSurface = previewContent,
                onExternalKeyEvents = onExternalKeyEvents,
                screenFocusReq = requester,
                false,
                0L,
                itemTypeId = selectedType?.typeId,
                selectedSubUnitId = selectedSubId,
                false,
                gridPositionProvider = gridPositionProvider,
            )
        }
    }
}

/**
 * A category's rows under their category name, as the film and series category screens open it:
 * the position, header and focus are the screen's own, and no preview is drawn over the rows.
 */
@Composable
public fun StbRowsWithGlobalHeaderContent(
    contentItemSourceLambda: StbHomeRowItemsType,
    source: RowsPagingSource,
    selectedType: SourceDataType,
    selectedSubId: Int?,
    onExternalKeyEvents: KeyEventLambda,
    name: String,
) {
    // All three are remembered without keys, so grid position, header height and focus persist
    // across recompositions and are rebuilt only when this call leaves composition and re-enters
    // it.
    val gridPositionProvider = remember { StbProviderPositionMainScreenGrid() }
    val positionListener = remember { StbListScreenHeaderPositionListener() }
    val requester = remember { FocusRequester() }
    // The arguments are positional; source is a RowsPagingSource and the call passes ten
    // arguments, so it resolves to the first overload, and changing their order would shift which
    // parameter each value lands on.
    StbRowsWithGlobalHeaderContent(
        name, source, contentItemSourceLambda, StbRowsWithGlobalHeaderComposables.noPreview, onExternalKeyEvents,
        gridPositionProvider, positionListener, requester, selectedType, selectedSubId,
    )
}
