/*
 * Checks how MasterBrain routes a navigate action between use cases registered per NavigationItems
 * key. Navigating to a screen in the TV feature hands the set-up action to the TV use case as a
 * pre-navigation event, and hands the navigation itself to the CORE use case. The HOME use case
 * gets nothing.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.domain.SourceDataType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MasterBrainTest {
    /**
     * Records every brain event it receives and ignores actions, so each assertion reads exactly
     * what one use case was sent.
     */
    private class Recorder : BaseUseCase {
        val events = mutableListOf<Event>()
        override fun onAction(action: Action) = Unit
        override suspend fun onBrainEvent(event: Event) {
            events += event
        }
    }

    @Test
    fun navigationSetsUpTheDestinationsUseCaseAndTellsTheMainFrame() = runBlocking {
        val core = Recorder()
        val tv = Recorder()
        val home = Recorder()
        val brain = MasterBrain()
        brain.initialize(mapOf(NavigationItems.CORE to core, NavigationItems.TV_MAIN_SCREEN to tv, NavigationItems.HOME to home))
        val setup = TvAction.UpdateModelAction(TvModel.GlobalTvModelState.LIST(SourceDataType.DefaultType), null, NavigationItems.HOME)

        // TV_LIST is in the TV feature, so the TV use case gets the set-up.
        brain.onAction(BrainAction.NavigateAction(NavigationItems.HOME, NavigationItems.TV_LIST, NavigationItems.TV_MAIN_SCREEN, setup, false))

        assertEquals(listOf(BrainEvent.PreNavigationSetupEvent(setup)), tv.events)
        // The CORE use case gets the navigation's from, to and feature keys, together with the
        // action's false flag and an extra true flag.
        assertEquals(listOf(BrainEvent.NavigateEvent(NavigationItems.HOME, NavigationItems.TV_LIST, NavigationItems.TV_MAIN_SCREEN, false, true)), core.events)
        assertEquals(emptyList<Event>(), home.events)
    }
}
