/*
 * Routes the remote's keys on a rows screen: Back, Up, Down, Left and Right are always consumed,
 * OK and Enter nearly always, and any other key passes on with false. The focus item id in
 * componentController.selectedFocusItem picks each branch: the rows or the other focus item. Up
 * and Down move the row through LazyRowsState.scrollAction, and componentController learns the new
 * row and focus item only when that call accepts the scroll. Left and Right go to keyEventsEngine.
 * When the nav bar takes the focus, focusRequester is passed as the place the focus goes back to.
 */
package com.tordanor.android.base_ui.compose.stb.row_wrapper_component

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.stb.base_rows.ScrollAction
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.FocusItemValues
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.StbKeyEventsEngine
import com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3.LazyRowsState
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController

/**
 * Key handling of a rows screen (the key branch of the merged RecomposeAndApplyChangesFunction,
 * which stays out of the build with the Compose runtime copy it is merged with).
 */
class StbRowsKeyEventHandler(
    private val keyEventInterceptor: (KeyEvent) -> Boolean,
    private val navBarController: NavBarController,
    private val focusRequester: FocusRequester,
    private val rowsState: LazyRowsState,
    private val componentController: StbRowsVerticalComponentController,
    private val focusItems: Map<Int, FocusItemValues>,
    private val keyEventsEngine: StbKeyEventsEngine,
    private val centerKeyInterceptor: () -> Boolean,
    private val onItemClick: (Any?) -> Boolean,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val keyCode = keyEvent.key
        // Focus item ids: ROWS_FOCUS_ID (329545364) for the rows, 864098530 for the other focus item
        return when {
            keyCode == Key.Back -> {
                // Back acts on KeyDown only, and only when keyEventInterceptor does not take it.
                if (keyEvent.type == KeyEventType.KeyDown && !keyEventInterceptor(
                        keyEvent
                    )
                ) {
                    navBarController.updateNavBarState(
                        true, focusRequester, false
                    )
                }
                // Both halves of Back are consumed even when the interceptor handled them, so Back
                // never goes past this handler.
                true
            }

            keyCode == Key.DirectionDown -> {
                if (keyEvent.type == KeyEventType.KeyDown) {
                    val state = rowsState
                    // Down is ignored while a scroll is running or data is loading, but the
                    // event is still consumed below.
                    // A row not loaded yet is refused by scrollAction: the data provider has no
                    // loading state of its own.
                    if (state.isScrollActiveFlow.value == false) {
                        when (componentController.selectedFocusItem.value?.id) {
                            ROWS_FOCUS_ID -> {
                                val internalItem = state.internalStateFlow.value.lastScrollAction
                                // The step is counted from the last accepted action, not the last
                                // completed one, because a scroll in progress already blocks Down.
                                // For example, with 5 rows loaded and index 3 current, 3 < 4, so
                                // index 4 is asked for. At index 4 nothing happens.
                                if (internalItem.newIndex < state.data.value.content.size - 1) {
                                    val index = internalItem.newIndex + 1
                                    when (state.scrollAction(
                                        ScrollAction.ScrollForward(
                                            index,
                                            0,
                                            System.currentTimeMillis()
                                        )
                                    )) {
                                        // The controller is updated only when scrollAction accepts
                                        // the move, so its selected index never runs ahead of the
                                        // list.
                                        true -> componentController.updateComponentState(
                                            focusItems[ROWS_FOCUS_ID],
                                            index
                                        )

                                        else -> null
                                    }
                                } else {
                                    null
                                }
                            }

                            // From the other focus item, Down gives the focus back to the rows at
                            // the row the list last finished scrolling to. No scroll is started.
                            864098530 -> componentController.updateComponentState(
                                focusItems[ROWS_FOCUS_ID],
                                state.lastCompleteScrollAction.value.newIndex
                            )

                            else -> null
                        }
                    }
                }
                true
            }

            keyCode == Key.DirectionUp -> {
                if (keyEvent.type == KeyEventType.KeyDown) {
                    val focusItemValues = componentController.selectedFocusItem.value
                    val state = rowsState
                    // This is the last accepted action. The check below keeps it equal to the
                    // completed one whenever this branch acts.
                    val value = state.internalStateFlow.value.lastScrollAction
                    // A row not loaded yet is refused by scrollAction: the data provider has no
                    // loading state of its own.
                    if (state.isScrollActiveFlow.value == false) {
                        when (focusItemValues?.id) {
                            // From the other focus item, Up scrolls one row back: newIndex 2 asks
                            // for row 1. At row 0 the nav bar takes the focus, but only when it is
                            // not vertical.
                            864098530 -> if (value.newIndex > 0) {
                                val newIndex = value.newIndex - 1
                                if (state.scrollAction(
                                        ScrollAction.ScrollBackward(
                                            newIndex,
                                            0,
                                            System.currentTimeMillis()
                                        )
                                    )
                                ) componentController.updateComponentState(
                                    focusItems[ROWS_FOCUS_ID], newIndex
                                )
                            } else if (value.newIndex == 0 && !AppConfigProvider.config.isVerticalNavBar) {
                                navBarController.updateNavBarState(
                                    true, focusRequester, false
                                )
                            }

                            // From the rows with the preview focus enabled, Up moves the focus to
                            // the other focus item at the last completed row, without scrolling.
                            // Otherwise, at row 0 it goes to the nav bar, and further down it
                            // scrolls one row back.
                            ROWS_FOCUS_ID -> if (componentController.getIsFocusPreviewEnable()) {
                                componentController.updateComponentState(
                                    focusItems[864098530],
                                    state.lastCompleteScrollAction.value.newIndex
                                )
                            } else if (value.newIndex == 0) {
                                // Here the interceptor is asked before the nav bar opens. A true
                                // from it leaves the focus where it is.
                                if (!keyEventInterceptor(keyEvent) &&
                                    keyEvent.type == KeyEventType.KeyDown &&
                                    !AppConfigProvider.config.isVerticalNavBar
                                ) {
                                    navBarController.updateNavBarState(
                                        true, focusRequester, false
                                    )
                                }
                            } else if (value.newIndex > 0) {
                                val newIndex = value.newIndex - 1
                                if (state.scrollAction(
                                        ScrollAction.ScrollBackward(
                                            newIndex,
                                            0,
                                            System.currentTimeMillis()
                                        )
                                    )
                                ) componentController.updateComponentState(
                                    focusItems[ROWS_FOCUS_ID], newIndex
                                )
                            }

                            else -> null
                        }
                    }
                }
                true
            }

            keyCode == Key.DirectionRight -> {
                // Both KeyDown and KeyUp of Right are posted to the engine for either focus item.
                // With any other id the key is still consumed but dropped.
                when (componentController
                    .selectedFocusItem.value?.id) {
                    ROWS_FOCUS_ID -> keyEventsEngine.postEvent(
                        keyEvent
                    )

                    864098530 -> keyEventsEngine.postEvent(
                        keyEvent
                    )
                }
                true
            }

            keyCode == Key.DirectionLeft -> {
                when (componentController
                    .selectedFocusItem.value?.id) {
                    ROWS_FOCUS_ID -> {
                        // With a horizontal nav bar, Left from the rows always goes to the engine,
                        // so the row moves its own focus.
                        if (!AppConfigProvider.config.isVerticalNavBar) {
                            keyEventsEngine.postEvent(
                                keyEvent
                            )
                        } else if (componentController
                                .selectedInternalItem.value?.index != 0
                        ) {
                            keyEventsEngine.postEvent(
                                keyEvent
                            )
                        } else if (keyEvent.type == KeyEventType.KeyDown) {
                            navBarController.updateNavBarState(
                                true, focusRequester, false
                            )
                        }
                    }

                    864098530 -> keyEventsEngine.postEvent(
                        keyEvent
                    )
                }
                true
            }

            keyCode == Key.DirectionCenter || keyCode == Key.Enter -> {
                when (componentController
                    .selectedFocusItem.value?.id) {
                    ROWS_FOCUS_ID ->
                        when {
                            // KeyDown is consumed with no effect; the click happens on KeyUp.
                            keyEvent.type == KeyEventType.KeyDown -> true

                            keyEvent.type == KeyEventType.KeyUp -> {
                                // The checks run in order and stop at the first one that fails. If
                                // centerKeyInterceptor returns true, nothing else happens.
                                // Otherwise onItemClick gets the selected item, which may be null.
                                // Only when onItemClick returns true and the preview focus is
                                // enabled does the focus move to the other focus item at the last
                                // completed row.
                                if (!centerKeyInterceptor() && onItemClick(
                                        componentController.selectedInternalItem.value?.selectedItem
                                    ) && componentController.getIsFocusPreviewEnable()) {
                                    componentController
                                        .updateComponentState(
                                            focusItems[864098530],
                                            rowsState.lastCompleteScrollAction
                                                .value.newIndex
                                        )
                                }
                                true
                            }

                            else -> false
                        }

                    864098530 -> {
                        // On the other focus item, OK and Enter go to the engine in both halves of
                        // the press.
                        keyEventsEngine.postEvent(
                            keyEvent
                        )
                        true
                    }

                    else -> true
                }
            }

            else -> false
        }
    }
}
