/*
 * Lays out a paged grid of Vod cards for set-top screens, with an optional bundle header above it.
 * It works out a starting selection from the given id or the first item and turns it into a grid
 * index. That index seeds both the list state and the grid state. Clicks on cards are wrapped in
 * actions and passed to onActionFunc. When the source type is a custom bundle, that bundle
 * supplies the header title, the extra header content and the last grid arguments.
 */
package com.tordanor.android.vod_ui.presentation.stb.common.list

import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalConfiguration
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.Vod
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByType
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenVerticalGridNew
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.rememberedListScreenState
import kotlin.reflect.KFunction

@Composable
fun StbVodListVerticalGrid(
    currentType: SourceDataType,
    sourceData: PagingSource<*>,
    selectedItemId: Int?,
    onActionFunc: KFunction<Any>,
    headerName: String,
    currentNavigationItems: NavigationItems,
    onExternalKeyEvents: (KeyEvent) -> Boolean
) {
    // Read only on first composition: the remember has no key, so a different sourceData passed
    // later is not read here.
    val itemsApp = remember { sourceData.dataList }

    // Uses the given id, else the first item's id, else 0. For example, with a null selectedItemId
    // and ids [7, 9], the result is 7.
    val selectedIdState = remember { selectedItemId ?: (itemsApp?.firstOrNull()?.id ?: 0) }
    val selectedPage = remember {
        // Turns the id into an index. An id of -1 or a null list gives 0. With id 9 in [7, 9] the
        // index is 1.
        val position =
            if (selectedIdState != -1 && itemsApp != null) itemsApp.indexOfFirst { it?.id == selectedIdState } else 0
        // An id that is not in the list falls back to the first position instead of -1.
        if (position == -1) 0 else position
    }

    // The same starting index also seeds the grid state below, so both begin on the same item.
    val listState = rememberedListScreenState(selectedPage)
    val currentBundle = remember {
        // Holds a bundle only for CustomBundleType sources; null otherwise.
        mutableStateOf<BundleItem?>(if (currentType is CustomSourceType.CustomBundleType) currentType.bundleItem else null)
    }

    val onClick = remember {
        { item: Vod, navigationItems: NavigationItems, sourceType: SourceDataType ->
            @Suppress("UNCHECKED_CAST")
            val onAction = onActionFunc as (Any) -> Unit
            // The cast assumes onActionFunc takes a single argument.
            onAction(CommonAction.OnItemClickAction(item, navigationItems, sourceType))
        }
    }

    // Placeholder item used until a real item gets selected
    val selectedItem: Vod = remember {
        // TvShow and TvShowBundle content both get a TvShow placeholder; any other type gets a
        // Movie. Its id of -1 is the same value that the selection code treats as no selection.
        if (currentType.contentType is CustomContentType.TvShow || currentType.contentType is CustomContentType.TvShowBundle)
            TvShow(id = -1, name = "", isFavorite = false, isLocked = false, free = true)
        else
            Movie(id = -1, name = "", isFavorite = false, isLocked = false, free = true)
    }

    // Null and non-Vod entries are ignored. The navigation items and type are the ones seen at
    // first composition.
    val onItemClick = remember {
        { item: BaseNameEntity? ->
            if (item is Vod) onClick(item, currentNavigationItems, currentType)
        }
    }

    val config = LocalConfiguration.current
    // The type passed is fixed, so the card size varies only with screen height.
    val cardSize = getStbCardSizeByType(config.screenHeightDp, SourceDataType.MoviesLastAddedType)

    val gridState =
        rememberLazyGridState(selectedPage)

    // With no bundle, the caller's headerName is shown.
    val headerTitle = currentBundle.value?.name ?: headerName

    val itemContent = remember {
        // Picks a card by runtime type; any other item renders nothing. The two unnamed parameters
        // are ignored.
        @Composable { modifier: Modifier, item: BaseNameEntity?, hasFocus: Boolean, _: Int, enabled: Boolean, _: Boolean ->
            when (item) {
                is TvShow -> ListTvShowItemCardComposable(
                    modifier = modifier,
                    item = item,
                    hasFocus = hasFocus,
                    enabled = enabled,
                    cardSize = cardSize
                )
                is Movie -> ListItemCardComposable(
                    modifier = modifier,
                    item = item,
                    hasFocus = hasFocus,
                    enabled = enabled,
                    cardSize = cardSize
                )
                else -> Unit
            }
        }
    }

    val additionalHeaderContent = remember {
        // Draws nothing when there is no bundle.
        @Composable { modifier: Modifier, hasFocus: Boolean ->
            val bundle = currentBundle.value
            if (bundle != null) {
                // A new click handler is built only when the bundle changes.
                val onClickBundle = remember(bundle) { OnClickBundleAction(onActionFunc, bundle) }
                StbVodGridHeaderContent(
                    modifier = modifier,
                    bundle = bundle,
                    hasFocus = hasFocus,
                    onClickBundle = onClickBundle
                )
            }
        }
    }

    // Arguments are positional, so their order must match the callee. The third-from-last argument
    // is true only when a bundle exists and its purchaseInfo is null.
    StbBaseListScreenVerticalGridNew(
        sourceData,
        selectedIdState,
        headerTitle,
        selectedItem,
        onItemClick,
        gridState,
        itemContent,
        cardSize.width,
        cardSize.height,
        additionalHeaderContent,
        listState,
        Modifier,
        onExternalKeyEvents,
        6,
        currentBundle.value != null && currentBundle.value?.purchaseInfo == null,
        true,
        currentBundle.value
    )
}
