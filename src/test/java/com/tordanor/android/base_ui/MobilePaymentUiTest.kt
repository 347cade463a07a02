/*
 * Renders two mobile payment pieces under Robolectric. One is the details poster for a film that
 * is neither free nor bought; the other is the popup that reacts to payment-state events. The
 * first test checks which button text the poster shows and that pressing it reaches the play
 * callback. The second test feeds events through a shared flow and reads the dialog data that
 * DialogManager holds.
 */
package com.tordanor.android.base_ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import coil.ImageLoader
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppTheme
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseDetailsPosterComponent
import com.tordanor.android.base_ui.compose.mobile.components.popups.MobileUnAvailableContentPopupDialog
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import kotlinx.coroutines.flow.MutableSharedFlow
import com.tordanor.android.base_ui.compose.stb.coil.loader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MobilePaymentUiTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun aFilmNotBoughtOffersHowToWatchInsteadOfPlay() {
        initKitConfig(compose.activity, isTvBox = false)
        // The shared image loader is set before the poster is composed.
        loader = ImageLoader(compose.activity)
        val film = Movie(7, "Film", free = false)
        // Counts calls to the play callback passed to the poster.
        var plays = 0
        compose.setContent {
            AppTheme {
                CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(compose.activity.resources)) {
                    // Arguments are positional. Availability comes from isContentAvailable(free,
                    // purchaseInfo) for a film that is not free and has no purchase info.
                    MobileBaseDetailsPosterComponent(
                        Modifier, true, false, {}, {}, film.isFavorite, isContentAvailable(film.free, film.purchaseInfo),
                        film.isBlockedByAcl, true, { plays++ }, film,
                    )
                }
            }
        }
        compose.onNodeWithText("Play").assertDoesNotExist()
        // "How to watch" takes the place of "Play", and its click reaches the same callback, so
        // plays goes from 0 to 1.
        compose.onNodeWithText("How to watch").assertIsDisplayed().performClick()
        assertEquals(1, plays)
    }

    @Test
    fun aFilmReportedNotBoughtGetsItsPaymentPopupUntilTheServerReportsThePayment() {
        initKitConfig(compose.activity, isTvBox = false)
        val manager = DialogManager()
        // replay = 1 keeps the last event, so tryEmit succeeds with no collector waiting, and the
        // popup still receives it.
        val events = MutableSharedFlow<Event>(replay = 1)
        compose.setContent {
            CompositionLocalProvider(LocalDialogManager provides manager) {
                // The lambda returns the same flow the test emits into.
                MobileUnAvailableContentPopupDialog { events }
            }
        }
        val film = Movie(7, "Film", free = false).apply { externalId = "film-7" }
        // A not-bought refresh event makes the popup put the film's name and external id into the
        // manager's dialog.
        events.tryEmit(CommonEvent.RefreshPaymentStateEvent(film, null, false))
        compose.waitForIdle()
        assertEquals("Film", manager.dialogDto.value?.name)
        assertEquals("film-7", manager.dialogDto.value?.externalId)

        // The same film and flags, but marked as an SSE event, clear the dialog to null.
        events.tryEmit(CommonEvent.RefreshPaymentStateEvent(film, null, false, isSseEvent = true))
        compose.waitForIdle()
        assertNull(manager.dialogDto.value)
    }
}
