/*
 * Reads the view model's state, sets the top and bottom bars, and builds click handlers once per
 * view model. A tap on a card goes to the see-all or media helper, which reports back through one
 * handler. That handler either sends OnRowItemClick to viewModel.onAction or first opens the lock
 * dialog. The state then chooses between the rows, a spinner and nothing.
 */
package com.tordanor.android.my_list_ui.mobile

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.compose.RowItemClickData
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.doMediaItemClick
import com.tordanor.android.base_ui.compose.doSeeAllAction
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.TopAppBarController.Companion.updateBarVisibility
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.isTopBarEnable
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedVodDialogDto
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileRowsWrapperComponent
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.my_list_core.MyListAction
import com.tordanor.android.my_list_ui.mobile.compose.MyListRowItemContent
import com.tordanor.android.my_list_ui.mobile.compose.OnRowItemClick
import com.tordanor.android.my_list_ui.stb.compose.MyListUiStateMain

/**
 * My List on mobile: its rows (favourites and purchases per content type), opened on the row and
 * item last chosen. A click opens the item's own screen through the list (a locked item after the
 * lock dialog).
 */
@Composable
fun MobileMyListScreen(viewModel: MobileMyListViewModel) {
    val context = LocalContext.current
    val manager = LocalDialogManager.current
    // derivedStateOf reads uiState.value inside a snapshot, so the screen recomposes whenever the
    // view model replaces its state; remember keeps one derived state across recompositions.
    val state by remember { derivedStateOf { viewModel.uiState.value } }
    // Runs on every recomposition. The top bar follows whether it is enabled for MY_LIST_MAIN, and
    // the bottom bar is always set visible.
    LocalTopBarController.current.updateBarVisibility(isTopBarEnable(NavigationItems.MY_LIST_MAIN))
    LocalBottomBarController.current.ChangeCurrentVisibility(true)

    val onClickData = remember(viewModel) {
        { data: RowItemClickData ->
            val send = OnRowItemClick(viewModel::onAction, data)
            // send is built before the check, so a locked item's dialog gets the same dispatch to
            // run later, while an unlocked item dispatches at once.
            if (data.isLocked) manager.updateDialogDto(LockedVodDialogDto(data.item, send)) else send()
        }
    }
    // The untyped item and action are cast back. A non-null item that is not a BaseNameEntity, or
    // an action that is not an Action, throws ClassCastException.
    val resultActionProvider = remember {
        { type: com.tordanor.android.base_core.domain.SourceDataType, item: Any?, action: Any?, to: NavigationItems ->
            MyListAction.SelectAction(type, item as BaseNameEntity?, action as Action?, to)
        }
    }
    // Keyed on the view model, so the row content and the context and click handler it captured
    // are rebuilt only when the view model changes.
    val rowContent = remember(viewModel) {
        MyListRowItemContent(context) { row: RowsCreationData, item: BaseNameEntity, index: Int ->
            if (item is BaseSeeAll) {
                // Both helpers get the same origin, row type, index, click handler and action
                // builder; only a see-all tile takes this path.
                doSeeAllAction(item, NavigationItems.MY_LIST_MAIN, row.content.type, context, onClickData, index, resultActionProvider)
            } else {
                doMediaItemClick(item, NavigationItems.MY_LIST_MAIN, row.content.type, context, onClickData, index, resultActionProvider)
            }
        }
    }

    // The state is copied to a local because a delegated property cannot be smart-cast to Content.
    when (val currentState = state) {
        is MyListUiStateMain.Content -> MobileRowsWrapperComponent(
            // A row draws its items only: an empty row (nothing in My List of that kind) shows nothing.
            { creationItem -> if (creationItem.content.items.isNotEmpty()) rowContent(creationItem) },
            currentState.selectedType?.typeId,
            currentState.subItem?.id,
            PaddingValues(top = getAppDimens().value12dp, bottom = getAppDimens().value60dp),
            false,
            dataProvider = currentState.source.dataProvider,
            navigationItems = NavigationItems.MY_LIST_MAIN,
        )

        MyListUiStateMain.Loading -> MobileCircularProgress(true)

        // Empty draws nothing here, while the STB screen shows a no-content screen for the same
        // state.
        MyListUiStateMain.Empty -> Unit
    }
}
