package com.tordanor.android.my_list_ui.stb

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.compose.RowItemClickData
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.my_list_ui.stb.compose.MyListUiStateMain
import com.tordanor.android.my_list_ui.stb.compose.StbMyListMainScreenContentItemClick
import com.tordanor.android.my_list_ui.stb.compose.StbMyListMainScreenContentResultActionProvider
import com.tordanor.android.my_list_ui.stb.compose.StbMyListScreenOnAction
import com.tordanor.android.my_list_ui.stb.compose.StbMyListMainScreenVerticalGridClickHandler
import com.tordanor.android.vod_ui.presentation.stb.common.StbContentRows
import com.tordanor.android.vod_ui.presentation.stb.common.StbNoContentScreen

/**
 * My List on STB: its rows (favourites and purchases per content type), opened on the row last
 * chosen. OK on a card opens the item's own screen through My List (a locked item is not opened);
 * an item is taken out of My List from its details. Back leaves the feature (exit).
 */
@Composable
fun StbMyListScreen(viewModel: StbMyListViewModel, exit: () -> Unit) {
    val context = LocalContext.current
    val itemClick = remember(viewModel) {
        val onAction = StbMyListScreenOnAction(viewModel)
        val send = { data: RowItemClickData -> if (!data.isLocked) onAction(data.action) }
        val resultActionProvider = { type: SourceDataType, item: Any?, action: Any?, to: NavigationItems ->
            StbMyListMainScreenContentResultActionProvider(type, item as BaseNameEntity?, action as Action?, to)
        }
        StbMyListMainScreenContentItemClick(context, send, resultActionProvider, 0)
    }
    val onItemClick = remember(itemClick) {
        { row: RowWrapper, item: BaseNameEntity, index: Int -> StbMyListMainScreenVerticalGridClickHandler(itemClick, row, 0)(item, index); Unit }
    }

    when (val state = viewModel.uiState.value) {
        is MyListUiStateMain.Content -> StbContentRows(
            state.source.dataProvider,
            LocalAppLocalizator.current.translateStringRes(R.string.my_list),
            state.selectedType?.typeId,
            onItemClick,
        )

        MyListUiStateMain.Loading -> StbLoadingPlayerScreen()

        MyListUiStateMain.Empty -> StbNoContentScreen()
    }
    BackHandler(onBack = exit)
}
