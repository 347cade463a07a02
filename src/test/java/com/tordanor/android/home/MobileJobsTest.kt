package com.tordanor.android.home

import android.Manifest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.test.click
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeUp
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import co.appmastery.karostream.R
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.testing.AppLaunchRunner
import com.tordanor.android.testing.awaitUntil
import com.tordanor.android.testing.rowCard
import com.tordanor.android.testing.signInAsViewer
import com.tordanor.android.testing.startOnPhone
import com.tordanor.android.ui_mobile.MobileSingleActivity
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import kotlin.math.abs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.StreamingServer

/**
 * Home, live TV, the guide and catch-up on a phone and a tablet, from the launcher through the sign-in
 * against the server stand-in, with taps.
 */
@RunWith(AppLaunchRunner::class)
@Config(application = ApplicationTordanor::class, qualifiers = "w411dp-h891dp-port")
class MobileJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val server = StreamingServer().start()
    private val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()

    @After
    fun stop() = server.stop()

    /** Signed in as the viewer, on the home (the notification permission granted as the user would). */
    private fun home(): MobileSingleActivity {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val frame = app.startOnPhone(server)
        compose.signInAsViewer(app)
        awaitUntil { frame.viewModel.appState.value.route == NavigationItems.HOME.name }
        return frame
    }

    @Test
    fun theHomesNextRowsComeAsTheUserScrollsAndARowsItemOfEachKindOpens() {
        val frame = home()
        val route = { frame.viewModel.appState.value.route }
        // Each row's first item, what it opens and what shows there; the bundles' row comes with the second page of rows.
        listOf(
            Triple("Events", NavigationItems.LIVE_EVENTS_MAIN, "City Marathon"),
            Triple("Live Channels You May Like", NavigationItems.TV_MAIN_SCREEN, "Daily News"),
            Triple("Last Added Movies", NavigationItems.MOVIE_MAIN, "Night Runner"),
            Triple("Last Added Series", NavigationItems.TV_SHOW, "Harbour Police"),
            Triple("Movies Extras", NavigationItems.MOVIE_MAIN, "Movies Extras"),
        ).forEachIndexed { index, (row, opens, shows) ->
            tapFirstCardOf(row, index)
            awaitUntil { route() == opens.name && compose.onAllNodesWithText(shows, substring = true).fetchSemanticsNodes().isNotEmpty() }
            frame.onBackPressedDispatcher.onBackPressed()
            awaitUntil { route() == NavigationItems.HOME.name }
        }
        // The bundle's own films were listed.
        assertEquals(listOf(201, 204, 207), (app.movieUseCase.model.getMovieGlobalState().type as CustomSourceType.CustomBundleType).bundleItem?.vodIds)
    }

    /** Scrolls the home until the row's header is on screen (rows above index come first) and taps the row's first card (or the header's [text]). */
    private fun tapFirstCardOf(row: String, index: Int, text: String? = null) {
        repeat(24) {
            val header = compose.onAllNodesWithText(row).fetchSemanticsNodes().firstOrNull()?.boundsInRoot
            if (header != null && header.top > 0f && header.bottom < 1200f && text != null) {
                compose.onAllNodesWithText(text).filter(SemanticsMatcher("$text of $row") { it.boundsInRoot.top < header.bottom && it.boundsInRoot.bottom > header.top })[0].performClick()
                return
            }
            // The first card is tapped once it shows in full in the list (below a cut card the bottom bar's tabs would match).
            val listBottom = compose.onAllNodes(hasScrollAction()).fetchSemanticsNodes().maxOfOrNull { it.boundsInRoot.bottom } ?: 0f
            val card = hasClickAction() and SemanticsMatcher("the first card of $row") {
                header != null && it.boundsInRoot.top in header.bottom..header.bottom + 40f && it.boundsInRoot.bottom <= listBottom && it.boundsInRoot.height >= it.size.height
            }
            if (header != null && header.top > 0f && compose.onAllNodes(card).fetchSemanticsNodes().isNotEmpty()) {
                compose.onAllNodes(card)[0].performClick()
                return
            }
            awaitUntil { compose.onAllNodes(hasScrollAction()).fetchSemanticsNodes().isNotEmpty() }
            val up = header?.let { it.top > 0f } ?: compose.onAllNodesWithText("Events").fetchSemanticsNodes().isNotEmpty() || index > 3
            compose.onAllNodes(hasScrollAction())[0].performTouchInput {
                if (up) swipeUp(startY = bottom * 0.7f, endY = bottom * 0.4f) else swipeDown(startY = bottom * 0.3f, endY = bottom * 0.6f)
            }
        }
        throw AssertionError("the home shows no row $row")
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-port")
    fun onATabletTheGuideListsTheChannelsByNumber() {
        home()
        compose.onNodeWithText(app.getString(R.string.nav_epg)).performClick()
        awaitUntil { compose.onAllNodesWithText("Daily News", substring = true).fetchSemanticsNodes().isNotEmpty() }
        // The channel column, top to bottom.
        val channels = compose.onAllNodes(hasText("  ", substring = true)).fetchSemanticsNodes()
            .map { it.boundsInRoot.top to it.config[SemanticsProperties.Text].joinToString() }
            .filter { (_, text) -> text.matches(Regex("\\d+  .*")) }.sortedBy { it.first }.map { it.second }

        assertEquals(listOf("1  Daily News", "2  Arena Sport", "3  Toon Time", "4  Info 24", "5  Premium Cinema"), channels)
    }

    /** What the app's player plays, once it plays a stream whose address holds [stream] (the screens drawn as it goes). */
    private fun awaitPlaying(stream: String) = app.mediaEngine.getPlayerInstance().playerStateProvider.playerStateFlow.let { state ->
        awaitUntil { compose.waitForIdle(); state.value.playerState == PlayerModel.PlayerState.PLAYING && state.value.playerItem?.mediaUrl?.playbackUrl.orEmpty().contains(stream) }
        state.value
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-port")
    fun onATabletACatchUpRecordingChosenByChannelAndDayPlays() {
        home()
        compose.onNodeWithText(app.getString(R.string.nav_catch_up)).performClick()
        // The catch-up channels' square cards; Daily News (recorded) first.
        val channelCard = SemanticsMatcher("a catch-up channel card") { it.size.width == it.size.height && it.size.width > 100 } and hasClickAction()
        awaitUntil { compose.onAllNodes(channelCard).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(channelCard)[0].performClick()
        val today = app.getString(R.string.today)
        awaitUntil { compose.onAllNodesWithText(today, substring = true, ignoreCase = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText(today, substring = true, ignoreCase = true)[0].performClick()
        // The day's first recorded programme of Daily News.
        val shows = listOf("Morning Report", "World Today", "Business Hour", "Evening Headlines")
        val programme = SemanticsMatcher("a Daily News programme") { node -> node.config.getOrElseNullable(SemanticsProperties.Text) { null }.orEmpty().any { it.text in shows } }
        awaitUntil { compose.onAllNodes(programme).fetchSemanticsNodes().isNotEmpty() }
        val name = compose.onAllNodes(programme)[0].fetchSemanticsNode().config[SemanticsProperties.Text].last().text
        compose.onAllNodes(programme)[0].performClick()

        awaitUntil { app.catchupUsecase.model.selectedProgramme != null }
        val chosen = app.catchupUsecase.model.selectedProgramme!!
        assertEquals(name, chosen.name)
        awaitPlaying("streams/catchup-${chosen.id}/manifest.mpd")
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-port")
    fun onATabletAPastProgrammeTappedInTheGuideOpensItsDialogWhosePlayPlaysItsRecording() {
        val frame = home()
        compose.onNodeWithText(app.getString(R.string.nav_epg)).performClick()
        awaitUntil { compose.onAllNodesWithText("1  Daily News").fetchSemanticsNodes().isNotEmpty() }
        // Arena Sport's programme on air (the second row, now a quarter of the way in): its Go live plays the channel, and
        // the dialog goes (Back on the player then leaves the player). A tap between two cells: the next try is 10 dp to the left.
        val goLive = app.getString(R.string.go_live)
        val dialogGone = { compose.onAllNodesWithText(goLive).fetchSemanticsNodes().isEmpty() }
        var taps = 0
        awaitUntil { !dialogGone() || false.also { compose.onNodeWithTag("epg_grid").performTouchInput { click(Offset((300 - 10 * (taps++ % 3)).dp.toPx(), 164.dp.toPx())) } } }
        compose.onNodeWithText(goLive).performClick()
        awaitPlaying("streams/channel-102/")
        assertTrue(dialogGone())
        frame.onBackPressedDispatcher.onBackPressed()
        awaitUntil { frame.viewModel.appState.value.route == NavigationItems.EPG.name && compose.onAllNodesWithText("1  Daily News").fetchSemanticsNodes().isNotEmpty() }
        // Two drags of 180 dp to the right bring the grid over an hour back (150 dp a half hour); Daily News is the first row
        // (under the 56 dp timeline, 72 dp high, right of the 120 dp channel column). A tap may fall between two cells or on a
        // cell still loading (its dialog has no Play, Back closes it): the next try is 10 dp to the left.
        repeat(2) { compose.onNodeWithTag("epg_grid").performTouchInput { swipeRight(130.dp.toPx(), 310.dp.toPx()) } }
        val play = app.getString(R.string.play)
        var tries = 0
        awaitUntil {
            compose.onAllNodesWithText(play).fetchSemanticsNodes().isNotEmpty().also { shown ->
                if (!shown && compose.onAllNodesWithText(app.getString(R.string.go_live)).fetchSemanticsNodes().isNotEmpty()) frame.onBackPressedDispatcher.onBackPressed()
                else if (!shown) compose.onNodeWithTag("epg_grid").performTouchInput { click(Offset((300 - 10 * (tries++ % 3)).dp.toPx(), 92.dp.toPx())) }
            }
        }
        // Both buttons keep their own height in the dialog.
        listOf(play, app.getString(R.string.go_live)).forEach { button ->
            assertEquals(48f, compose.onNodeWithText(button).fetchSemanticsNode().size.height / app.resources.displayMetrics.density, 1f)
        }
        compose.onNodeWithText(play).performClick()

        awaitUntil { app.catchupUsecase.model.selectedProgramme != null }
        awaitPlaying("streams/catchup-${app.catchupUsecase.model.selectedProgramme!!.id}/manifest.mpd")
        assertTrue(dialogGone())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts take their real widths: How to watch's label has to fit its button
    fun thePhonePlayersNextArrowPlaysTheNextChannelAndAPaidChannelsHowToWatchSitsBetweenTheArrows() {
        val frame = home()
        tapFirstCardOf("Live Channels You May Like", 1)
        awaitPlaying("streams/channel-101/")
        tap(arrows().last())
        awaitPlaying("streams/channel-102/")

        // Premium Cinema (paid), the second card of the TV tab's Kids row after Toon Time: its next plays Toon Time, whose
        // next comes back to it; each time How to watch sits between the arrows, and it opens the channel's offer. Back leaves
        // the player for the TV tab.
        frame.onBackPressedDispatcher.onBackPressed()
        awaitUntil { compose.waitForIdle(); compose.onAllNodesWithText("Last Added Movies").fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText(app.getString(R.string.nav_tv)) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performClick()
        val rows = SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)
        // The Sports row, swiped to its end, holds Arena Sport and Premium Cinema (cards 2 and 5); next and previous from
        // Arena Sport step between the two.
        awaitUntil { compose.waitForIdle(); runCatching { compose.onAllNodes(rows)[0].performScrollToNode(rowCard("Sports", 0)) }.isSuccess }
        val sports = { compose.onNode(rowCard("Sports", 0)).fetchSemanticsNode().parent!! }
        compose.onNode(SemanticsMatcher("the Sports row") { it.id == sports().id }).performTouchInput { swipeLeft() }
        assertEquals(listOf("2", "5"), sports().children.map { it.config[SemanticsProperties.Text].joinToString() })
        compose.onNode(rowCard("Sports", 0)).performClick()
        awaitPlaying("streams/channel-102/")
        tap(arrows().first())
        tap(howToWatchBetweenTheArrows().last())
        awaitPlaying("streams/channel-102/")
        frame.onBackPressedDispatcher.onBackPressed()
        awaitUntil { compose.waitForIdle(); runCatching { compose.onAllNodes(rows)[0].performScrollToNode(rowCard("Kids", 1)) }.isSuccess }
        compose.onNode(rowCard("Kids", 1)).performClick()
        tap(howToWatchBetweenTheArrows().last())
        awaitPlaying("streams/channel-103/")
        tap(arrows().last())
        howToWatchBetweenTheArrows()
        compose.onNodeWithText(app.getString(R.string.how_to_watch)).performClick()
        awaitUntil { compose.onAllNodesWithText("externalId=105&", substring = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(app.getString(R.string.cancel)).performClick()
    }

    /** Taps the video until its controls show (with [label]); the arrows across its middle, left to right (next on the right). */
    private fun arrows(label: String? = null): List<SemanticsNode> {
        val video = SemanticsMatcher("the video, as wide as the screen") {
            it.size.width == app.resources.displayMetrics.widthPixels && abs(it.size.width * 9 - it.size.height * 16) < 32
        } and hasClickAction()
        val arrow = SemanticsMatcher("an arrow over the video") { node ->
            node.config.getOrElseNullable(SemanticsProperties.Role) { null } == Role.Button &&
                abs(node.boundsInRoot.center.y - compose.onNode(video).fetchSemanticsNode().boundsInRoot.center.y) < 10f
        }
        // With a label, one arrow will do: the test then tells where the other one went.
        val shown = { compose.onAllNodes(arrow).fetchSemanticsNodes().size >= (if (label == null) 2 else 1) && (label == null || compose.onAllNodesWithText(label).fetchSemanticsNodes().isNotEmpty()) }
        awaitUntil { compose.waitForIdle(); compose.onAllNodes(video).fetchSemanticsNodes().isNotEmpty() && (shown() || false.also { compose.onNode(video).performClick() }) }
        return compose.onAllNodes(arrow).fetchSemanticsNodes().sortedBy { it.boundsInRoot.left }
    }

    private fun tap(node: SemanticsNode) = compose.onNode(SemanticsMatcher("node ${node.id}") { it.id == node.id }).performClick()

    /** A paid channel's controls: the previous arrow, How to watch (its label whole) and the next arrow, in a row on the screen. */
    private fun howToWatchBetweenTheArrows(): List<SemanticsNode> {
        val text = app.getString(R.string.how_to_watch)
        val arrows = arrows(text)
        val button = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot
        val bounds = "arrows ${arrows.map { it.boundsInRoot }}, How to watch $button"
        assertTrue(bounds, arrows.size == 2 && arrows.all { it.size.width > 0 } && arrows[0].boundsInRoot.left >= 0f && arrows[0].boundsInRoot.right < button.left &&
            button.right < arrows[1].boundsInRoot.left && arrows[1].boundsInRoot.right <= app.resources.displayMetrics.widthPixels)
        val label = compose.onNodeWithText(text, useUnmergedTree = true).fetchSemanticsNode()
        val layout = mutableListOf<TextLayoutResult>().also { label.config[SemanticsActions.GetTextLayoutResult].action!!(it) }.single()
        assertTrue("$bounds, label ${label.boundsInRoot}", layout.lineCount == 1 && !layout.isLineEllipsized(0) && label.boundsInRoot.left >= button.left && label.boundsInRoot.right <= button.right)
        return arrows
    }

    @Test
    fun aHomeRowsSeeAllOpensItsList() {
        val frame = home()
        // The films row holds a page of six of the server's films (its resource's count); See All opens them all.
        tapFirstCardOf("Last Added Movies", 2, app.getString(R.string.see_all))
        // The films screen lists the row's films, its cards under the row's name.
        val card = SemanticsMatcher("a film card") { it.size.height / app.resources.displayMetrics.density > 100 } and hasClickAction()
        awaitUntil { frame.viewModel.appState.value.route == NavigationItems.MOVIE_MAIN.name && compose.onAllNodes(card).fetchSemanticsNodes().isNotEmpty() }
        val list = app.movieUseCase.model.getMovieGlobalState() as MoviesModel.GlobalMoviesModelState.List
        assertEquals(3, list.type.typeId)
    }

    @Test
    fun aPartnerProductOpenedFromThePhoneHomeShowsThePartnersProductsAndTheTappedOnesOffer() {
        home()
        tapFirstCardOf("Partner Products", 7)
        // The partner's products under the opened one's name; the second's offer is its partner cart link.
        awaitUntil { compose.onAllNodesWithText("Cinema Plus").fetchSemanticsNodes().isNotEmpty() }
        val cards = compose.onAllNodes(hasClickAction()).filter(SemanticsMatcher("a product card") { it.boundsInRoot.top > compose.onNodeWithText("Cinema Plus").fetchSemanticsNode().boundsInRoot.bottom })
        awaitUntil { cards.fetchSemanticsNodes().size >= 2 }
        cards[1].performClick()
        awaitUntil { compose.onAllNodesWithText("externalId=partner-602", substring = true).fetchSemanticsNodes().isNotEmpty() }
    }
}
