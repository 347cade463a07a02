/*
 * Drives the TV row engines with synthetic key events under Robolectric and checks focus and
 * selection. The first test wires a vertical rows controller, a lazy rows state over a fixed
 * three-row provider, and a nav bar controller into the key handler, then presses Up and Down. The
 * second test feeds Left and Right through a shared flow of keys into a row-internal controller.
 * Work launched on the main dispatcher runs only when the main looper is idled, which idle and
 * awaitTrue do between steps.
 */
package com.tordanor.android.base_ui

import android.os.Looper
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.paging.PagingWrapper
import com.tordanor.android.base_core.paging.SuccessPagingWrapper
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_ui.compose.StbLogoController
import com.tordanor.android.base_ui.compose.stb.StbProviderPositionMainScreenGrid
import com.tordanor.android.base_ui.compose.stb.base_rows.SelectedItem
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.ComponentStateNew
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.StbKeyEventsEngine
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.StbMainScreenVerticalComponentInternalController
import com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3.LazyRowsState
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.RowsVerticalComponentEvent
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowsKeyEventHandler
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowsVerticalComponentController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.view.KeyEvent as AndroidKeyEvent

@RunWith(RobolectricTestRunner::class)
class RowEnginesTest {

    /**
     * Runs every task queued on the paused main looper, including coroutines on Dispatchers.Main.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Wraps an Android key event in a Compose KeyEvent; the action defaults to key down.
     */
    private fun key(code: Int, action: Int = AndroidKeyEvent.ACTION_DOWN) = KeyEvent(AndroidKeyEvent(action, code))

    /** Runs the looper until the condition holds; the controller posts through Dispatchers.IO. */
    private fun awaitTrue(condition: () -> Boolean) {
        // Up to 200 rounds about 10 ms apart, roughly two seconds. If the condition never holds,
        // the final assertTrue fails.
        repeat(200) {
            idle()
            if (condition()) return
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    /**
     * Every test runs with the TV-box configuration.
     */
    @Before
    fun setUp() = initKitConfig(ApplicationProvider.getApplicationContext(), isTvBox = true)

    @Test
    fun upOnTheFirstRowOpensTheNavBarAndDownMovesToTheNextRowOnce() {
        // Three empty rows with indexes 0, 1 and 2.
        val rows = List(3) { RowWrapper(emptyList(), it, SourceDataType.DefaultType, "row $it", false) }
        val provider = object : DataProvider {
            // One success page holds all three rows. loadPageIfNeed does nothing, so no more data
            // ever arrives.
            override val data: StateFlow<PagingWrapper<RowWrapper>> = MutableStateFlow(SuccessPagingWrapper(true, true, rows, 0, rows.size))
            override fun loadPageIfNeed(position: Int) {}
        }
        val scope = CoroutineScope(Dispatchers.Main)
        val logo = StbLogoController()
        // The focus predicate accepts any non-null item.
        val controller = StbRowsVerticalComponentController(scope, { _, item -> item != null }, 0, StbProviderPositionMainScreenGrid(), logo)
        val rowsState = LazyRowsState(provider, scope, 0) { false }
        val navBar = NavBarController()
        val handler = StbRowsKeyEventHandler(
            { false }, navBar, FocusRequester(), rowsState, controller, controller.focusItemsMap, StbKeyEventsEngine(scope), { false }, { false },
        )
        // The focus update is posted again each round until the controller reports a selected
        // focus item.
        awaitTrue {
            controller.postEvent(RowsVerticalComponentEvent.UpdateRealFocus(true))
            controller.selectedFocusItem.value != null
        }

        // Up on the first row gives the focus to the navigation bar.
        assertTrue(handler(key(AndroidKeyEvent.KEYCODE_DPAD_UP)))
        assertTrue(navBar.isActive.value)

        assertTrue(handler(key(AndroidKeyEvent.KEYCODE_DPAD_DOWN)))
        // The scroll request targets row 1.
        assertEquals(1, rowsState.internalStateFlow.value.lastScrollAction.newIndex)
        awaitTrue { controller.linkComponentState().value.selectedIndex == 1 }
        // Moving off the first row hides the logo.
        assertFalse(logo.isLogoVisible.value)
        // While the list still scrolls to that row a second Down is refused (and still consumed).
        assertTrue(rowsState.isScrollActiveFlow.value)
        assertTrue(handler(key(AndroidKeyEvent.KEYCODE_DPAD_DOWN)))
        // The target stays at 1.
        assertEquals(1, rowsState.internalStateFlow.value.lastScrollAction.newIndex)
    }

    @Test
    fun leftAndRightMoveTheFocusedRowByKeyDownOnly() {
        val scope = CoroutineScope(Dispatchers.Main)
        // A buffer of 4 lets tryEmit succeed while the collector has not yet run.
        val keys = MutableSharedFlow<KeyEvent>(extraBufferCapacity = 4)
        val rowsFocus = StbRowsVerticalComponentController(scope, { _, _ -> false }, 0, StbProviderPositionMainScreenGrid(), StbLogoController())
            .focusItemsMap.getValue(329_545_364)
        // Must be assigned before the internal controller can call linkComponentState; reading the
        // lateinit field earlier throws.
        componentState = MutableStateFlow(ComponentStateNew(rowsFocus, true, 0, true, false))
        val scrolledTo = mutableListOf<Int>()
        val selectedRows = mutableListOf<SelectedItem>()
        val row: BaseIdEntity = Movie(9, "row")
        // Callbacks record the indexes scrolled to and each selected row. In this setup index 1
        // acts as the last card.
        val controller = StbMainScreenVerticalComponentInternalController(
            scope, ::linkComponentState, 0, 0, { keys }, { false }, { 2 }, false,
            { index, _ -> scrolledTo += index }, null, row, { selectedRows += it }, { false },
        )
        // launch only schedules the work; idle runs it, so the initial selection exists before the
        // checks.
        controller.launch()
        idle()
        assertTrue(controller.isRowFocusActive.value)
        // The first selection reported is index 0 for the given row.
        assertEquals(SelectedItem(0, row, false), selectedRows.last())

        // A key-up event does not move the selection.
        keys.tryEmit(key(AndroidKeyEvent.KEYCODE_DPAD_RIGHT, AndroidKeyEvent.ACTION_UP))
        idle()
        assertEquals(0, controller.selectedIndex.intValue)
        keys.tryEmit(key(AndroidKeyEvent.KEYCODE_DPAD_RIGHT))
        idle()
        assertEquals(1, controller.selectedIndex.intValue)
        // At the last card (no carousel) Right does nothing.
        keys.tryEmit(key(AndroidKeyEvent.KEYCODE_DPAD_RIGHT))
        idle()
        keys.tryEmit(key(AndroidKeyEvent.KEYCODE_DPAD_LEFT))
        idle()
        assertEquals(0, controller.selectedIndex.intValue)
        // Only two scrolls are recorded, 1 then 0; the refused Right at the end added nothing.
        assertEquals(listOf(1, 0), scrolledTo)
        // The internal state's focused index matches the selection back at 0.
        assertEquals(0, controller.linkInternalState().value.focusedIndex)
    }

    /**
     * Assigned only by the second test.
     */
    private lateinit var componentState: StateFlow<ComponentStateNew>

    private fun linkComponentState(): StateFlow<ComponentStateNew> = componentState
}
