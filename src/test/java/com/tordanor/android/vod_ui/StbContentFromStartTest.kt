package com.tordanor.android.vod_ui

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManagerGlobal
import androidx.compose.ui.platform.InspectableValue
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.children
import androidx.media3.common.C
import androidx.media3.common.Player
import android.os.Looper.getMainLooper
import androidx.test.core.app.ApplicationProvider
import co.appmastery.karostream.R
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.movie.MoviesModel.GlobalMoviesModelState
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.testing.AppLaunchRunner
import com.tordanor.android.testing.awaitPlaying
import com.tordanor.android.testing.awaitUntil
import com.tordanor.android.testing.closeAppWindows
import com.tordanor.android.testing.moveFocusTo
import com.tordanor.android.testing.npawViewsStarted
import com.tordanor.android.testing.pressKey
import com.tordanor.android.base_ui.qa.QALogView
import com.tordanor.android.testing.rowCard
import com.tordanor.android.testing.scanQrCode
import com.tordanor.android.testing.signInOnTv
import com.tordanor.android.testing.startOnTv
import com.tordanor.android.testing.startStbFrame
import com.tordanor.android.testing.withRemoteConfig
import com.tordanor.android.ui_stb.mainframe.StbSingleActivity
import org.junit.After
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.StreamingServer

/**
 * Films, series and live events on a 1080p TV box (960x540 dp), from the launcher through StartActivity and the
 * sign-in screen, with the remote's keys only, against the server stand-in. A film's and an episode's payment offers (their QR codes), the
 * player's diagnostics on a listed device, its controls shown from DOWN until the focus leaves for the menu or 5 s pass. Two films and a channel played send their play rows, and the channel its stop row at
 * its end, to the analytics service; NPAW starts a view of each.
 */
@RunWith(AppLaunchRunner::class)
@Config(application = ApplicationTordanor::class, qualifiers = "w960dp-h540dp-land-television")
class StbContentFromStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    // Left running until the test's JVM ends: calls the frame still has in flight when the compose rule
    // tears down would otherwise meet a closed port.
    private val server = StreamingServer().start()
    private val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()

    @After
    fun closeTheApp() = closeAppWindows()

    @Test
    fun twoFilmsAndAChannelPlayedReachTheAnalyticsServiceAndNpaw() = withRemoteConfig("ANALYTICS_SERVICE_URL" to server.analyticsUrl) {
        server.qrSignInEnabled = false
        val frame = signedIn(R.string.nav_movies, app.startOnTv(server))
        // Night Runner, the first of the Action row.
        compose.moveFocusTo(frame, rowCard("Action", 0))
        compose.moveFocusTo(frame, hasText(app.getString(R.string.play)))
        compose.awaitPlaying(app, "streams/vod-201/manifest.mpd")
        frame.pressKey(KeyEvent.KEYCODE_BACK)
        awaitStopped()
        frame.pressKey(KeyEvent.KEYCODE_BACK)
        // Harbour Lights, found by the search.
        compose.moveFocusTo(frame, hasContentDescription(app.getString(R.string.nav_search)))
        compose.moveFocusTo(frame, hasSetTextAction(), thenOk = false)
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("harbour")
        compose.onAllNodes(hasSetTextAction())[0].performImeAction()
        compose.moveFocusTo(frame, hasText("Harbour Lights") and hasClickAction())
        compose.moveFocusTo(frame, hasText(app.getString(R.string.play)))
        compose.awaitPlaying(app, "streams/vod-202/manifest.mpd")
        frame.pressKey(KeyEvent.KEYCODE_BACK)
        awaitStopped()
        frame.pressKey(KeyEvent.KEYCODE_BACK)
        // Daily News (channel 101) on live TV, played to the end of its stream (60 s).
        compose.moveFocusTo(frame, hasContentDescription("TV"))
        compose.moveFocusTo(frame, hasText("Daily News"))
        compose.awaitPlaying(app, "streams/channel-101/manifest.mpd")
        awaitUntil { compose.waitForIdle(); shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); app.mediaEngine.getPlayerInstance().exo2PlayerFlow.value?.playbackState == Player.STATE_ENDED }
        // Each one's play row from its start: its id, kind, stream, audio and subtitles (none chosen yet) and position; the channel's stop row at its end.
        listOf(Triple("201", "movie", "vod-201"), Triple("202", "movie", "vod-202"), Triple("101", "tv", "channel-101")).forEach { (id, kind, stream) ->
            val row = "'player_play','$id','$kind','${server.baseUrl}streams/$stream/manifest.mpd','OFF','OFF','0',"
            awaitUntil { server.analyticsEvents.any { (insert, _) -> row in insert } }
        }
        val stop = listOf("player_pause", "101", "tv", "${server.baseUrl}streams/channel-101/manifest.mpd", "OFF", "OFF")
        awaitUntil { server.analyticsEvents.any { (_, row) -> (11..16).map { row["param_p$it"] } == stop } }
        // NPAW (on for the viewer's provider) started a view of each, with its resource and the sign-in's options.
        assertEquals(listOf("vod-201", "vod-202", "channel-101"), npawViewsStarted())
    }

    @Test
    fun aQualityChosenInThePlayersSettingsIsPlayed() {
        // From the launcher: StartActivity sets the Remote Config defaults that offer the choice of quality.
        server.qrSignInEnabled = false
        val frame = signedIn(R.string.nav_movies, app.startOnTv(server))
        compose.moveFocusTo(frame, rowCard("Action", 0))
        compose.moveFocusTo(frame, hasText(app.getString(R.string.play)))
        compose.awaitPlaying(app, "streams/vod-201/manifest.mpd")
        // LEFT from the Settings into the menu hides the controls.
        downOntoTheSettings(frame)
        frame.pressKey(KeyEvent.KEYCODE_DPAD_LEFT)
        assertTrue(compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ContentDescription) and isFocused()).fetchSemanticsNodes().isNotEmpty())
        assertFalse(controlsShown())
        frame.pressKey(KeyEvent.KEYCODE_DPAD_RIGHT)

        compose.moveFocusTo(frame, hasText(app.getString(R.string.settings)))
        compose.moveFocusTo(frame, hasText(app.getString(R.string.quality)))
        // Auto (its word) and the stream's two qualities.
        awaitUntil { compose.onAllNodes(hasText("720p")).fetchSemanticsNodes().isNotEmpty() }
        compose.moveFocusTo(frame, hasText(app.getString(R.string.quality_auto), substring = true), thenOk = false)
        compose.moveFocusTo(frame, hasText("360p"))

        val player = app.mediaEngine.getPlayerInstance()
        awaitUntil { player.playerStateProvider.playerStateFlow.value.videoList?.data?.singleOrNull { it.isSelected }?.height == 360 }
        assertEquals(listOf(360), player.exo2PlayerFlow.value!!.trackSelectionParameters.overrides.values
            .filter { it.type == C.TRACK_TYPE_VIDEO }.map { it.mediaTrackGroup.getFormat(it.trackIndices.single()).height })
    }

    @Test
    fun aFilmPlayedOnADeviceOnTheDiagnosticsListShowsTheOverlay() {
        val device = """{"devices":[{"SN":"${AppConfigProvider.config.serial}","MAC":"${AppConfigProvider.config.macAddress}","OnScreen":true}]}"""
        withRemoteConfig("DIAGNOSTIC_ON_SCREEN" to device) {
            server.qrSignInEnabled = false
            val frame = signedIn(R.string.nav_movies, app.startOnTv(server))
            compose.moveFocusTo(frame, rowCard("Action", 0))
            compose.moveFocusTo(frame, hasText(app.getString(R.string.play)))
            compose.awaitPlaying(app, "streams/vod-201/manifest.mpd")

            // The player's log over the picture.
            fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.all() } ?: emptySequence())
            awaitUntil { frame.window.decorView.all().any { it is QALogView && it.isShown } }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun howToWatchOnAFilmAndAnEpisodeNotPaidForShowsTheQrCodeOfTheirWebCartLinks() {
        val frame = signedIn(R.string.nav_movies)
        // Steel Horizon, the second of the Action row.
        compose.moveFocusTo(frame, rowCard("Action", 1))
        compose.moveFocusTo(frame, hasText(app.getString(R.string.how_to_watch)) and hasClickAction())
        offerShown(frame, 204)

        frame.pressKey(KeyEvent.KEYCODE_BACK)
        compose.moveFocusTo(frame, hasContentDescription(app.getString(R.string.nav_tv_shows)))
        // Cold Case Files, the third featured series; its first episode, The Letter.
        compose.moveFocusTo(frame, rowCard("Featured TV Shows", 2))
        compose.moveFocusTo(frame, hasAnyDescendant(hasText("S1:E1")) and !hasAnyDescendant(hasText("S1:E2")))
        offerShown(frame, 30311)
    }

    // The offer's QR code: the build's portal with the item's id, once the menu the focus went to has opened (the screen's
    // clock runs).
    private fun offerShown(frame: StbSingleActivity, id: Int) = awaitUntil {
        compose.waitForIdle()
        scanQrCode(frame.window.decorView)?.let { it.startsWith(app.getString(R.string.account_settings_url) + "?") && "externalId=$id&" in it } == true
    }

    @Test
    fun theSeriesNextPageOfRowsComesAsTheFocusMovesDownPastTheLastRow() {
        val frame = signedIn(R.string.nav_tv_shows)
        compose.moveFocusTo(frame, rowCard("Featured TV Shows", 0), thenOk = false)
        // Down the rows past the first page's last (Crime): the second page's Family row (Home Kitchen).
        awaitUntil { compose.onAllNodes(rowCard("Family", 0)).fetchSemanticsNodes().isNotEmpty() || false.also { frame.pressKey(KeyEvent.KEYCODE_DPAD_DOWN) } }
    }

    @Test
    fun nextAtTheLastEpisodeOfASeasonPlaysTheNextSeasonsFirst() {
        val frame = signedIn(R.string.nav_tv_shows)
        // Harbour Police; Anchor, the last episode of its first season.
        compose.moveFocusTo(frame, rowCard("Featured TV Shows", 0))
        compose.moveFocusTo(frame, hasAnyDescendant(hasText("S1:E3")) and !hasAnyDescendant(hasText("S1:E2")))
        compose.awaitPlaying(app, "streams/episode-30113/manifest.mpd")
        fun stream() = app.mediaEngine.getPlayerInstance().playerStateProvider.playerStateFlow.value.playerItem?.mediaUrl?.playbackUrl?.substringAfter("/wbs/")
        // With the controls hidden, then shown (DOWN: the focus on the player's settings), next and previous keep the focus in the player.
        for (controlsShown in listOf(false, true)) {
            if (controlsShown) frame.pressKey(KeyEvent.KEYCODE_DPAD_DOWN)
            frame.pressKey(KeyEvent.KEYCODE_MEDIA_NEXT)
            // Return, the first of the second season, among that season's two in the player's episodes.
            compose.awaitPlaying(app, "streams/episode-30121/manifest.mpd")
            awaitEpisodesListed("S2:E1", "S2:E2")
            assertFocusInThePlayer()

            if (controlsShown) frame.pressKey(KeyEvent.KEYCODE_DPAD_DOWN)
            frame.pressKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS)
            // Anchor again, the first stream after Return (the season's first two end after a while), among the first season's three.
            awaitUntil { compose.waitForIdle(); stream().let { it != null && it != "streams/episode-30121/manifest.mpd" } }
            assertEquals("streams/episode-30113/manifest.mpd", stream())
            compose.awaitPlaying(app, "streams/episode-30113/manifest.mpd")
            awaitEpisodesListed("S1:E1", "S1:E2", "S1:E3")
            assertFocusInThePlayer()
        }
    }

    /** A control of the player has the focus, not an entry of the menu (which have their descriptions). */
    private fun assertFocusInThePlayer() {
        compose.waitForIdle()
        assertTrue(compose.onAllNodes(isFocused()).fetchSemanticsNodes().let { it.isNotEmpty() && it.none { node -> SemanticsProperties.ContentDescription in node.config } })
    }

    /** The player's episode panel (drawn with its controls, which may be hidden) lists the episodes labelled labels. */
    private fun awaitEpisodesListed(vararg labels: String) {
        fun listed() = compose.onAllNodes(hasText(":E", substring = true), useUnmergedTree = true).fetchSemanticsNodes()
            .flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
        runCatching { awaitUntil { compose.waitForIdle(); listed() == labels.toList() } }
        assertEquals(labels.toList(), listed())
    }

    @Test
    fun backFromAFilmsAndAnEpisodesPlayerStopsThePlayer() = withRemoteConfig("IS_SHOW_RECOMMENDED_ROW" to "false") {
        // From the launcher (whose Remote Config defaults an earlier test may have set), the films without their recommended
        // row, which would put the Drama row below the screen.
        server.qrSignInEnabled = false
        val frame = signedIn(R.string.nav_movies, app.startOnTv(server))
        // Harbour Lights, the first of the Drama row.
        compose.moveFocusTo(frame, rowCard("Drama", 0))
        compose.moveFocusTo(frame, hasText(app.getString(R.string.play)))
        compose.awaitPlaying(app, "streams/vod-202/manifest.mpd")
        frame.pressKey(KeyEvent.KEYCODE_BACK)
        awaitStopped()

        frame.pressKey(KeyEvent.KEYCODE_BACK)
        compose.moveFocusTo(frame, hasContentDescription(app.getString(R.string.nav_tv_shows)))
        compose.moveFocusTo(frame, rowCard("Featured TV Shows", 0))
        compose.moveFocusTo(frame, hasAnyDescendant(hasText("S1:E2")) and !hasAnyDescendant(hasText("S1:E1")))
        compose.awaitPlaying(app, "streams/episode-30112/manifest.mpd")
        // DOWN again, onto an episode card, keeps the controls shown; they hide 5 s after the last key (the screen's coroutines
        // run on the composition's clock).
        downOntoTheSettings(frame)
        frame.pressKey(KeyEvent.KEYCODE_DPAD_DOWN)
        assertTrue(compose.onAllNodes(hasClickAction() and isFocused() and hasAnyDescendant(hasText(":E", substring = true)), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty())
        assertTrue(controlsShown())
        compose.mainClock.advanceTimeBy(5_000)
        assertFalse(controlsShown())
        frame.pressKey(KeyEvent.KEYCODE_BACK)
        awaitStopped()
    }

    /** The player's Settings button (the menu's Settings entry has its description). */
    private fun playerSettings() = hasText(app.getString(R.string.settings)) and SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription)

    /** DOWN, once the player's Settings have come with the item's tracks: the focus goes onto them, and the controls show. */
    private fun downOntoTheSettings(frame: StbSingleActivity) {
        awaitUntil { compose.waitForIdle(); compose.onAllNodes(playerSettings()).fetchSemanticsNodes().isNotEmpty() }
        frame.pressKey(KeyEvent.KEYCODE_DPAD_DOWN)
        assertTrue(compose.onAllNodes(playerSettings() and isFocused()).fetchSemanticsNodes().isNotEmpty())
        assertTrue(controlsShown())
    }

    /** The player's controls are drawn: no layout holding its Settings button makes them transparent (alpha 0), as hidden ones are. */
    private fun controlsShown(): Boolean {
        compose.waitForIdle()
        val settings = compose.onAllNodes(playerSettings()).fetchSemanticsNodes().single().layoutInfo
        return generateSequence(settings) { it.parentInfo }.none { layout ->
            layout.getModifierInfo().any { (it.modifier as? InspectableValue)?.inspectableElements?.any { p -> p.name == "alpha" && p.value == 0f } == true }
        }
    }

    /** The details are back (the player's screen left) and the app's player has stopped. */
    private fun awaitStopped() {
        awaitUntil { app.movieUseCase.model.getMovieGlobalState() !is GlobalMoviesModelState.Player && app.tvShowUseCase.model.getTvShowGlobalState() !is TvShowModel.GlobalTvShowModelState.Player }
        // The screens' frames run with the compose clock.
        awaitUntil { compose.waitForIdle(); app.mediaEngine.getPlayerInstance().exo2PlayerFlow.value?.playbackState == Player.STATE_IDLE }
    }

    @Test
    fun aLockedFilmAsksForThePinAndPlaysWithTheRightOne() = withRemoteConfig("IS_SHOW_RECOMMENDED_ROW" to "false") {
        // From the launcher (whose Remote Config defaults an earlier test may have set), the films without their recommended
        // row, which would put the Drama row below the screen.
        server.qrSignInEnabled = false
        val frame = signedIn(R.string.nav_movies, app.startOnTv(server))
        // Paper Boats, the third of the Drama row, is under the parental lock.
        compose.moveFocusTo(frame, rowCard("Drama", 2))
        compose.moveFocusTo(frame, hasText(app.getString(R.string.locked_popup_hint)) and hasClickAction())
        // The PIN screen's keys, in its own window.
        awaitUntil { compose.waitForIdle(); pinWindow() != null }
        "1234".forEach { compose.moveFocusTo(pinWindow()!!, hasText(it.toString())) }
        // A wrong PIN is refused: the PIN is asked again and the film stays locked.
        compose.waitForIdle()
        assertTrue(pinWindow() != null && compose.onAllNodes(hasText(app.getString(R.string.play))).fetchSemanticsNodes().isEmpty())
        "4321".forEach { compose.moveFocusTo(pinWindow()!!, hasText(it.toString())) }
        compose.moveFocusTo(frame, hasText(app.getString(R.string.play)))

        compose.awaitPlaying(app, "streams/vod-208/manifest.mpd")
    }

    @Test
    fun aLockedAndAnUnlockedFilmInMyListOpenTheirDetailsAndPlay() = withRemoteConfig("IS_SHOW_RECOMMENDED_ROW" to "false") {
        // From the launcher, the films without their recommended row (see above).
        server.qrSignInEnabled = false
        val frame = signedIn(R.string.nav_movies, app.startOnTv(server))
        // Harbour Lights and Paper Boats, the first and third of the Drama row, into My List (Paper Boats' button shows once its
        // PIN is given), where they come in that order.
        val add = hasText("+ " + app.getString(R.string.my_list))
        compose.moveFocusTo(frame, rowCard("Drama", 0))
        compose.moveFocusTo(frame, add)
        frame.pressKey(KeyEvent.KEYCODE_BACK)
        compose.moveFocusTo(frame, rowCard("Drama", 2))
        unlock(frame)
        compose.moveFocusTo(frame, add)
        frame.pressKey(KeyEvent.KEYCODE_BACK)
        frame.pressKey(KeyEvent.KEYCODE_BACK)
        // The screen holds the focus, its row marks the card chosen: OK on the first card plays Harbour Lights from its details.
        openMyList(frame)
        frame.pressKey(KeyEvent.KEYCODE_DPAD_CENTER)
        compose.moveFocusTo(frame, hasText(app.getString(R.string.play)))
        compose.awaitPlaying(app, "streams/vod-202/manifest.mpd")
        // Back to My List, Right to the second card and OK: Paper Boats' details ask for the PIN.
        frame.pressKey(KeyEvent.KEYCODE_BACK)
        awaitStopped()
        frame.pressKey(KeyEvent.KEYCODE_BACK)
        awaitMyList(frame)
        frame.pressKey(KeyEvent.KEYCODE_DPAD_RIGHT)
        frame.pressKey(KeyEvent.KEYCODE_DPAD_CENTER)
        unlock(frame)
        compose.moveFocusTo(frame, hasText(app.getString(R.string.play)))
        compose.awaitPlaying(app, "streams/vod-208/manifest.mpd")
    }

    /** The menu's My List, once its favourite films show (its loading runs on the main looper's clock). */
    private fun openMyList(frame: StbSingleActivity) {
        compose.moveFocusTo(frame, hasContentDescription(app.getString(R.string.nav_my_list)))
        awaitMyList(frame)
    }

    /**
     * My List shown with its favourite films, then a pause as a viewer's before a key: the row takes the screen's focus and
     * its chosen card on background threads (a key sent before is not seen).
     */
    private fun awaitMyList(frame: StbSingleActivity) {
        awaitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            frame.viewModel.route.value == NavigationItems.MY_LIST_MAIN.name && compose.onAllNodes(hasText("Favorite Movies")).fetchSemanticsNodes().isNotEmpty()
        }
        repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
    }

    /** The locked film's lock button on its details, then the right PIN (the subscriber's) on the PIN screen's keys. */
    private fun unlock(frame: StbSingleActivity) {
        compose.moveFocusTo(frame, hasText(app.getString(R.string.locked_popup_hint)) and hasClickAction())
        awaitUntil { compose.waitForIdle(); pinWindow() != null }
        "4321".forEach { compose.moveFocusTo(pinWindow()!!, hasText(it.toString())) }
    }

    /** The window of a dialog over the frame (a Compose dialog's), which the remote's keys go to while it is shown. */
    private fun pinWindow(): Window.Callback? = WindowManagerGlobal.getInstance().windowViews.filter { it.isShown }
        .flatMap { generateSequence(listOf(it)) { views -> views.flatMap { (it as? ViewGroup)?.children.orEmpty() }.ifEmpty { null } }.flatten() }
        .filterIsInstance<DialogWindowProvider>().lastOrNull()?.window?.callback

    @Test
    fun anEventOnAirIsPlayedFromItsPreview() {
        val frame = signedIn(R.string.nav_live_events)
        compose.moveFocusTo(frame, hasText("City Marathon", substring = true))
        compose.moveFocusTo(frame, hasText(app.getString(R.string.play)))

        compose.awaitPlaying(app, "streams/event-401/manifest.mpd")
    }

    @Test
    fun aPastPaidEventOffersHowToWatch() {
        val frame = signedIn(R.string.nav_live_events)
        compose.moveFocusTo(frame, hasText("Cup Final", substring = true))

        awaitUntil { compose.onAllNodes(hasText(app.getString(R.string.how_to_watch)) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun aFilmChosenInTheSearchResultsOpensItsDetails() {
        val frame = signedIn(R.string.nav_search)
        // Typed with the box's keyboard (its system IME), then down from the field to the film found.
        compose.moveFocusTo(frame, hasSetTextAction(), thenOk = false)
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("quiet")
        compose.onAllNodes(hasSetTextAction())[0].performImeAction()
        compose.moveFocusTo(frame, hasText("Quiet Rooms") and hasClickAction())

        // The films open on that film's details, not on their main screen.
        awaitUntil { app.movieUseCase.model.getMovieGlobalState() is GlobalMoviesModelState.Preview && app.movieUseCase.model.selectedMovie?.id == 205 }
    }

    /** Signed in with the remote, then the menu's entry named by menuEntry. */
    private fun signedIn(menuEntry: Int, frame: StbSingleActivity = app.startStbFrame(server)): StbSingleActivity {
        compose.signInOnTv(frame)
        compose.moveFocusTo(frame, hasContentDescription(app.getString(menuEntry)))
        return frame
    }
}
