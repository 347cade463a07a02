package com.tordanor.android.my_list_ui.stb

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.compose.RowItemClickData
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row.StbVerticalRowsContentItemParams
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowsMinaScreen
import com.tordanor.android.my_list_ui.stb.compose.MyListUiStateMain
import com.tordanor.android.my_list_ui.stb.compose.StbMyListMainScreenContentItemClick
import com.tordanor.android.my_list_ui.stb.compose.StbMyListMainScreenContentResultActionProvider
import com.tordanor.android.my_list_ui.stb.compose.StbMyListMainScreenVerticalGridContentItemSource
import com.tordanor.android.my_list_ui.stb.compose.`ComposableSingletons$MyListScreenKt`
import com.tordanor.android.my_list_ui.stb.compose.StbMyListScreenOnAction
import com.tordanor.android.vod_ui.presentation.stb.common.StbNoContentScreen

/**
 * My List on STB: its rows (favourites and purchases per content type), opened on the row last
 * chosen. OK on a card opens the item's own screen through My List (a locked film's details ask for the PIN);
 * an item is taken out of My List from its details. Back goes to the menu.
 */
@Composable
fun StbMyListScreen(viewModel: StbMyListViewModel, exit: () -> Unit) {
    val context = LocalContext.current
    val itemClick = remember(viewModel) {
        val onAction = StbMyListScreenOnAction(viewModel)
        val send = { data: RowItemClickData -> onAction(data.action) }
        val resultActionProvider = { type: SourceDataType, item: Any?, action: Any?, to: NavigationItems ->
            StbMyListMainScreenContentResultActionProvider(type, item as BaseNameEntity?, action as Action?, to)
        }
        StbMyListMainScreenContentItemClick(context, send, resultActionProvider, 0)
    }
    // Called from a lambda: a class standing for a composable function type has no bridge for the
    // call through the function type (AbstractMethodError).
    val rowContent = remember(itemClick) {
        StbMyListMainScreenVerticalGridContentItemSource(context, itemClick).let { rows -> @Composable { params: StbVerticalRowsContentItemParams -> rows(params) } }
    }
    val screenFocusReq = remember { FocusRequester() }

    when (val state = viewModel.uiState.value) {
        is MyListUiStateMain.Content -> StbRowsMinaScreen(
            state.source.dataProvider,
            rowContent,
            `ComposableSingletons$MyListScreenKt`.defaultPreviewSurface,
            { false },
            screenFocusReq,
            false,
            0L,
            state.selectedType?.typeId,
            state.subItem?.id,
            false,
        )

        MyListUiStateMain.Loading -> StbLoadingPlayerScreen()

        MyListUiStateMain.Empty -> StbNoContentScreen()
    }
    val navBarController = LocalNavBarController.current
    BackHandler { navBarController.updateNavBarState(true) }
}
