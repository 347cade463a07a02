/*
 * Robolectric tests of two STB focus holders. StbFakeFocusEngine is driven through scrollTo,
 * updateFocusItems, updateInternalSelectedState and updateSelectedItem on a scope over
 * Dispatchers.Main, and its state is read only after idle() has run what those calls queued on the
 * main looper. StbBaseListScreenStateListener records grid selections and passes focus requesters
 * to a CustomFocusManager. Each test builds its own engine or listener, so no state carries over
 * between tests. The second and third tests queue several calls before a single idle() to check
 * that no queued write is lost or overwritten by another.
 */
package com.tordanor.android.base_ui

import android.os.Looper
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_ui.compose.common.entity.FocusHelper
import com.tordanor.android.base_ui.compose.stb.CustomFocusManager
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StbFocusEngineTest {

    /**
     * Runs every task queued on the Robolectric main looper, where work launched on a
     * Dispatchers.Main scope executes; without it the assertions would read state from before the
     * updates land.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun fakeFocusMovesBetweenGridsAndItems() {
        val selected = mutableListOf<BaseNameEntity>()
        // With these arguments, grid 0 counts as the first grid and grid 2 (reached below) as the
        // last, which fits three grids at indices 0 to 2. The lambda collects each item the engine
        // passes on as selected.
        val engine = StbFakeFocusEngine(0, 3, CoroutineScope(Dispatchers.Main)) { selected += it }
        assertTrue(engine.fakeFocusDetailsScreenState.value.isFirstGrid)

        engine.scrollTo(2, isAnimate = true)
        idle()
        val onLast = engine.fakeFocusDetailsScreenState.value
        assertEquals(2, onLast.currentSelectedGridIndex)
        assertTrue(onLast.isLastGrid && onLast.isAnimate)
        // Scrolling to grid 2 also moves selectedItem to 2 and keeps the isAnimate flag in the
        // state.
        assertEquals(2, engine.selectedItem.intValue)

        // A grid reached by scrolling gets its first item.
        engine.updateFocusItems(persistentListOf(7, 8, 9))
        idle()
        assertEquals(7, engine.fakeFocusDetailsScreenState.value.currentFocusItem)
        assertEquals(persistentListOf(7, 8, 9), engine.fakeFocusDetailsScreenState.value.focusItems)

        // An unlocked item is selected once; choosing it again does nothing.
        val movie = Movie(5, "Film")
        engine.updateSelectedItem(movie)
        idle()
        engine.updateSelectedItem(movie)
        idle()
        // The list holds the movie exactly once, so the second call with the same item never
        // reached the callback.
        assertEquals(listOf<BaseNameEntity>(movie), selected)
        assertFalse(engine.isItemLocked.value)
        assertEquals(5, engine.fakeFocusDetailsScreenState.value.selectedItemId)
    }

    @Test
    fun aFocusUpdateRightAfterAScrollKeepsTheScroll() {
        val engine = StbFakeFocusEngine(0, 3, CoroutineScope(Dispatchers.Main)) {}

        // The focus and selection updates all come before the scroll's write lands on Main.
        engine.scrollTo(1, isAnimate = false)
        engine.updateFocusItems(persistentListOf(7, 8))
        engine.updateInternalSelectedState(8)
        engine.updateSelectedItem(Movie(5, "Film"))
        idle()

        val state = engine.fakeFocusDetailsScreenState.value
        assertEquals(1, state.currentSelectedGridIndex)
        assertEquals(persistentListOf(7, 8), state.focusItems)
        // The focused item is 8, not 7: the updateInternalSelectedState call replaces the first
        // item that updateFocusItems would otherwise focus, as the first test shows.
        assertEquals(8, state.currentFocusItem)
        assertEquals(5, state.selectedItemId)
    }

    @Test
    fun anUnlockedItemChosenAfterLockedOnesStaysUnlocked() {
        val engine = StbFakeFocusEngine(0, 3, CoroutineScope(Dispatchers.Main)) {}

        engine.updateSelectedItem(Movie(1, "Locked one", isLocked = true))
        engine.updateSelectedItem(Movie(2, "Locked two", isLocked = true))
        idle()
        // Two locked selections settled by one idle() leave the engine locked.
        assertTrue(engine.isItemLocked.value)
        // The remote moves on from a locked film to a free one within one frame.
        engine.updateSelectedItem(Movie(3, "Locked three", isLocked = true))
        engine.updateSelectedItem(Movie(4, "Free"))
        idle()
        // The last queued selection decides the lock, even though a locked one was queued in the
        // same frame.
        assertFalse(engine.isItemLocked.value)
    }

    @Test
    fun listSelectionHandsTheRequesterToTheFocusManager() {
        val focusManager = CustomFocusManager(true)
        // The 4 given here becomes the listener's listGridPosition.
        val listener = StbBaseListScreenStateListener(4, focusManager)
        // Constructing the listener with an activatable manager lifts the initial focus block.
        assertFalse(focusManager.isBlockInitFocusEnable)
        assertEquals(4, listener.listGridPosition.intValue)

        val requester = FocusRequester()
        listener.updateSelected(6, FocusHelper(requester, false), 11, true)
        listener.updateSelected(7, null, null, false)

        val state = listener.listScreenState.value
        assertEquals(7, state.currentSelectedGridIndex)
        // Both selections fall in the listener's first 3-second window.
        assertEquals(2, state.indexesBy5sec)
        // focusedByUser follows the latest call, whose last argument was false.
        assertFalse(state.focusedByUser)
        // The requester passed in a FocusHelper whose second argument is false was not handed to
        // the manager; the next call passes true, and the requester is then handed over.
        assertNull(focusManager.focusRequester)
        listener.updateSelected(8, FocusHelper(requester, true), null, true)
        assertSame(requester, focusManager.focusRequester)
        // A third selection inside the same window raises the count to 3.
        assertEquals(3, listener.listScreenState.value.indexesBy5sec)
    }
}
