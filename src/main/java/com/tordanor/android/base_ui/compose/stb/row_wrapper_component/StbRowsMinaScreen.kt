/*
 * Builds one rows screen around a single controller. Key presses reach StbRowsKeyEventHandler
 * through the outer focusable box, and the handler works on rowsState, the controller's focus map
 * and the shared StbKeyEventsEngine. StbRowsVerticalComponent draws the rows and reports selection
 * back to the controller as posted events. The controller's preview data sets the layout: when the
 * preview is enabled, it takes the top half and the rows take the rest. Two effects run alongside:
 * one forwards scroll activity to the controller, the other waits for the first non-empty rows and
 * scrolls to the starting row.
 */
package com.tordanor.android.base_ui.compose.stb.row_wrapper_component

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_ui.compose.LocalStbLogoController
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.opacity_node.RowsSelectedOpacityValue
import com.tordanor.android.base_ui.compose.stb.StbProviderPositionMainScreenGrid
import com.tordanor.android.base_ui.compose.stb.base_rows.KeyEventLambda
import com.tordanor.android.base_ui.compose.stb.base_rows.ScrollAction
import com.tordanor.android.base_ui.compose.stb.base_rows.StbHomeRowItemsType
import com.tordanor.android.base_ui.compose.stb.base_rows.StbHomeRowPreviewSurfaceType
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.AutoScrollParams
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.LocalVerticalRowsController
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.StbKeyEventsEngine
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByOrientationAndSize
import com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3.StbRowsVerticalComponent
import com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3.rememberLazyRowsState
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.MinaListPxDimensions
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.RowsVerticalComponentEvent.UpdateRealFocus
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.RowsVerticalComponentEvent.UpdateScrollState
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.RowsVerticalComponentEvent.UpdateSelectedGlobalItem
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.RowsVerticalComponentEvent.UpdateSelectedInternalItem
import kotlinx.coroutines.flow.first

/**
 * Key of the rows' entry in controller.focusItemsMap; both the starting scroll and exitPreview set
 * the selected row on that entry.
 */
internal const val ROWS_FOCUS_ID = 329_545_364

/**
 * An STB rows screen: the rows of dataProvider one under the other, each drawn by
 * itemContentItemSource, moved by the D-pad with fake focus while the screen holds the real focus
 * (screenFocusReq). A row for which isNeedHideOther answers true shows the focused item's preview
 * (itemContentPreviewSurface) above the rows; Up from the rows moves into it. The screen starts at
 * the row with id selectedSubUnitId, else at the first row of type itemTypeId. Keys go to
 * onExternalKeyEvents first; the selected row goes to gridPositionProvider. isCustomAdapterHolder, currentSelectedURLId, useActionListener and
 * isCustomURLType are the callers' flags of the screen they draw; the rows do not depend on them.
 */
@Composable
fun StbRowsMinaScreen(
    dataProvider: DataProvider,
    itemContentItemSource: StbHomeRowItemsType,
    itemContentPreviewSurface: StbHomeRowPreviewSurfaceType,
    onExternalKeyEvents: KeyEventLambda,
    screenFocusReq: FocusRequester,
    isCustomAdapterHolder: Boolean,
    currentSelectedURLId: Long,
    itemTypeId: Int?,
    selectedSubUnitId: Int?,
    useActionListener: Boolean,
    isCustomURLType: Boolean = false,
    isNeedHideOther: (BaseIdEntity) -> Boolean = { false },
    getIsCarouselEnabled: (BaseIdEntity) -> Boolean = { false },
    getAutoScrollParams: (BaseIdEntity) -> AutoScrollParams? = { null },
    gridPositionProvider: StbProviderPositionMainScreenGrid = remember { StbProviderPositionMainScreenGrid() },
) {
    // Shared by the controller and the key events engine; its coroutines end when the screen
    // leaves the composition.
    val scope = rememberCoroutineScope()
    val logoController = LocalStbLogoController.current
    val navBarController = LocalNavBarController.current
    // Remembered without keys, so it keeps the gridPositionProvider and logo controller of the
    // first composition.
    val controller = remember {
        StbRowsVerticalComponentController(scope, { _, item -> item != null }, 0, gridPositionProvider, logoController)
    }
    val keyEventsEngine = remember { StbKeyEventsEngine(scope) }
    val rowsState = rememberLazyRowsState(dataProvider, 0, isNeedHideOther)
    // Remembered without keys, so it keeps the onExternalKeyEvents, nav bar controller and
    // screenFocusReq of the first composition. It shares rowsState, the controller and the engine
    // with the rows drawn below, so key handling and drawing act on the same state.
    val keyHandler = remember {
        StbRowsKeyEventHandler(
            onExternalKeyEvents, navBarController, screenFocusReq, rowsState, controller, controller.focusItemsMap,
            keyEventsEngine, { false }, { _ -> RowsSelectedOpacityValue(controller, 1)() as Boolean },
        )
    }
    // Read at composition and captured by getDimensions, which is remembered without keys; later
    // density, screen height or padding values do not change card sizes.
    val density = LocalDensity.current
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    val padding = getAppDimens().value20dp
    // Card sizes follow the row's style and content type, as the row's cards draw them.
    val getDimensions = remember {
        { entity: BaseIdEntity ->
            val row = entity as? RowWrapper
            // An entity that is not a RowWrapper, or a row with no style or type, gets a vertical,
            // small, VOD-sized card.
            val size = getStbCardSizeByOrientationAndSize(
                row?.type?.style?.posterOrientation ?: PosterOrientation.Vertical,
                row?.type?.style?.posterSize ?: PosterSize.S,
                row?.type?.contentType ?: CustomContentType.Vod,
                screenHeightDp,
                false,
            )
            // Values convert from dp to px by the density: a 100dp-wide card at density 2 becomes
            // 200px, and the 20dp padding, also converted, fills the last two values.
            with(density) { MinaListPxDimensions(size.width.toPx(), size.height.toPx(), padding.toPx(), padding.toPx()) }
        }
    }

    // The rows screen takes the focus when it is shown.
    LaunchedEffect(Unit) { saveRequest(screenFocusReq) }
    // Restarts if rowsState changes; every change in scroll activity becomes an UpdateScrollState
    // event for the controller.
    LaunchedEffect(rowsState) {
        rowsState.isScrollActiveFlow.collect { controller.postEvent(UpdateScrollState(it)) }
    }
    // Reruns, and so may scroll again, when the state, the start row id or the start type changes.
    LaunchedEffect(rowsState, selectedSubUnitId, itemTypeId) {
        // Suspends until rows have content; if the data never has any, no starting scroll happens.
        val rows = rowsState.data.first { it.content.isNotEmpty() }.content
        // A match on id wins, and the type is tried only when no row has that id. Example: row ids
        // [5, 9, 12] with selectedSubUnitId 12 give index 2.
        val index = rows.indexOfFirst { it.id == selectedSubUnitId }.takeIf { it >= 0 }
            ?: rows.indexOfFirst { it.type.typeId == itemTypeId }
        // Index 0 needs no scroll and -1 means no match, so only a positive index scrolls. The
        // controller's selected row moves only when the scroll action returns true, which keeps
        // the two in step.
        if (index > 0 && rowsState.scrollAction(ScrollAction.ScrollForward(index, 0, System.currentTimeMillis()))) {
            controller.updateComponentState(controller.focusItemsMap[ROWS_FOCUS_ID], index)
        }
    }

    // Given to the preview as its exit action: it selects, in the controller, the row reached by
    // the last completed scroll, so the rows resume where they stand.
    fun exitPreview() {
        controller.updateComponentState(controller.focusItemsMap[ROWS_FOCUS_ID], rowsState.lastCompleteScrollAction.value.newIndex)
    }

    // Used for both the preview's item click and its open action.
    fun openMediaDetails() {
        RowsSelectedOpacityValue(controller, 1)()
    }

    // Read by delegation, so a change in the preview data recomposes the box and its layout.
    val previewData by controller._previewData
    // Modifier order matters here: onFocusChanged and onKeyEvent come before focusable, so they
    // observe and receive events for this focus target. hasFocus is also true while a child holds
    // the focus.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .focusRequester(screenFocusReq)
            .onFocusChanged { controller.postEvent(UpdateRealFocus(it.hasFocus)) }
            .onKeyEvent(keyHandler)
            .focusable(),
    ) {
        // With the preview enabled, a 540dp-high box gives 270dp to the rows and the remaining
        // 270dp to the preview.
        val rowsHeight = if (previewData.isEnable) maxHeight / 2 else maxHeight
        // Descendants reach this same controller through LocalVerticalRowsController.
        CompositionLocalProvider(LocalVerticalRowsController provides controller) {
            Column {
                val entity = previewData.entity
                // The preview needs both the flag and an entity; with the flag on and no entity,
                // the rows still take only half the height.
                if (previewData.isEnable && entity != null) {
                    Box(modifier = Modifier.fillMaxWidth().height(this@BoxWithConstraints.maxHeight - rowsHeight)) {
                        // The item-click lambda ignores its argument.
                        itemContentPreviewSurface(entity.selectedItem, { _: Any? -> openMediaDetails() }, ::exitPreview, ::openMediaDetails)
                    }
                }
                // Selection flows back as posted events, while getSelectedVerticalItemIndex reads
                // the controller's current state directly. componentState is bound to the
                // controller's linkComponentState.
                StbRowsVerticalComponent(
                    updateSelectedRowItem = { controller.postEvent(UpdateSelectedGlobalItem(it)) },
                    contentItem = itemContentItemSource,
                    height = rowsHeight,
                    updateSelectedInternalRowItemLambda = { controller.postEvent(UpdateSelectedInternalItem(it)) },
                    sharedEvents = keyEventsEngine::sharedEvents,
                    getSelectedVerticalItemIndex = { controller._componentState.value.selectedIndex },
                    state = rowsState,
                    getIsCarouselEnabled = getIsCarouselEnabled,
                    getAutoScrollParams = getAutoScrollParams,
                    initialInsideRowPosition = 0,
                    width = this@BoxWithConstraints.maxWidth,
                    componentState = controller::linkComponentState,
                    getDimensions = getDimensions,
                )
            }
        }
    }
}
