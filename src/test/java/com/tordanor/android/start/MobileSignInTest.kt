package com.tordanor.android.start

import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import android.os.Looper.getMainLooper
import androidx.media3.common.Player
import androidx.test.core.app.ApplicationProvider
import androidx.test.runner.lifecycle.ActivityLifecycleCallback
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import co.appmastery.karostream.R
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.StartActivity
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.testing.AppLaunchRunner
import com.tordanor.android.testing.awaitPlaying
import com.tordanor.android.testing.awaitUntil
import com.tordanor.android.testing.nextStartedActivity
import com.tordanor.android.testing.npawViewsStarted
import com.tordanor.android.testing.signInAsViewer
import com.tordanor.android.testing.startOnPhone
import com.tordanor.android.testing.submitSignIn
import com.tordanor.android.testing.useServer
import com.tordanor.android.testing.withRemoteConfig
import com.tordanor.android.ui_mobile.MobileSingleActivity
import java.net.URL
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StreamingServer

/**
 * A viewer signs in on a phone, from the launcher through StartActivity into the mobile main frame,
 * against the server stand-in; the home opens with the server's rows, the bottom bar opens live TV and the
 * films, and back on the home asks whether to leave. After the sign-in the analytics service gets the events (a search's, the
 * played items' play rows and a film's stop row at its end; NPAW a view of each),
 * and a language chosen in the settings changes the app's texts. "Sign up" registers a new account in
 * the app, verified by the code the server mails. A server that can't be reached (at sign-in, or gone
 * later) ends on the no-connection error; the settings' about page and profile form, and their log-out back to
 * the sign-in; the maintenance of a later start; an inactive subscription's Go to portal.
 */
@RunWith(AppLaunchRunner::class)
@Config(application = ApplicationTordanor::class, qualifiers = "w411dp-h891dp-port")
class MobileSignInTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val server = StreamingServer().start()
    private val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()

    @After
    fun stop() = server.stop()

    @Test
    fun viewerSignsInReachesTheHomeAndOpensTvAndFilmsFromTheBottomBar() {
        val frame = app.startOnPhone(server)
        val route = { frame.viewModel.appState.value.route }

        compose.signInAsViewer(app)
        awaitUntil { route() == NavigationItems.HOME.name }
        // The home draws the server's rows under the banners.
        awaitUntil { compose.onAllNodesWithText("Live Channels You May Like").fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText(app.getString(R.string.nav_tv)).performClick()
        awaitUntil { route() == NavigationItems.TV_MAIN_SCREEN.name }
        compose.onNodeWithText(app.getString(R.string.nav_movies)).performClick()
        awaitUntil { route() == NavigationItems.MOVIE_MAIN.name }

        // Back on the home asks whether to leave the app.
        compose.onNodeWithText(app.getString(R.string.nav_home)).performClick()
        awaitUntil { route() == NavigationItems.HOME.name }
        frame.onBackPressedDispatcher.onBackPressed()
        awaitUntil { compose.onAllNodesWithText(app.getString(R.string.mobile_v3_exit)).fetchSemanticsNodes().isNotEmpty() }
        // Both of the dialog's buttons are on screen: Cancel closes it.
        compose.onNodeWithText(app.getString(R.string.cancel)).assertIsDisplayed().performClick()
        awaitUntil { compose.onAllNodesWithText(app.getString(R.string.mobile_v3_exit)).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun analyticsGoOnAfterTheSignInASearchAndThePlayedItemsReachTheServiceAndNpaw() = withRemoteConfig("ANALYTICS_SERVICE_URL" to server.analyticsUrl) {
        val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()
        val frame = app.startOnPhone(server)
        compose.signInAsViewer(app)

        tap(app.getString(R.string.nav_search))
        awaitUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 1 }
        compose.onNode(hasSetTextAction()).performTextInput("Film")
        compose.onNode(hasSetTextAction()).performImeAction()
        // The search's row, after the account and profile of the sign-in.
        awaitUntil { server.analyticsEvents.any { (insert, _) -> "'1001','1','search','Film'," in insert } }

        // Night Runner played to its end (the stream's 60 s), Harbour Lights and Daily News (channel 101), each found by the search.
        playFound(frame, "Night Runner", "vod-201", toItsEnd = true)
        playFound(frame, "Harbour Lights", "vod-202")
        playFound(frame, "Daily News", "channel-101")
        // Each one's play row from its start: its id, kind, stream, audio and subtitles (none chosen yet) and position; Night Runner's stop row at its end.
        listOf(Triple("201", "movie", "vod-201"), Triple("202", "movie", "vod-202"), Triple("101", "tv", "channel-101")).forEach { (id, kind, stream) ->
            val row = "'player_play','$id','$kind','${server.baseUrl}streams/$stream/manifest.mpd','OFF','OFF','0',"
            awaitUntil { server.analyticsEvents.any { (insert, _) -> row in insert } }
        }
        val stop = listOf("player_pause", "201", "movie", "${server.baseUrl}streams/vod-201/manifest.mpd", "OFF", "OFF")
        awaitUntil { server.analyticsEvents.any { (_, row) -> (11..16).map { row["param_p$it"] } == stop && row["param_p17"]!!.toLong() >= 60_000 } }
        // NPAW (on for the viewer's provider) started a view of each, with its resource and the sign-in's options.
        assertEquals(listOf("vod-201", "vod-202", "channel-101"), npawViewsStarted())
    }

    /** The item found by its name's first word, opened from the results and, a film, played from its details; the search again after Back. */
    private fun playFound(frame: MobileSingleActivity, name: String, stream: String, toItsEnd: Boolean = false) {
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput(name.substringBefore(" "))
        compose.onNode(hasSetTextAction()).performImeAction()
        tap(name)
        if (stream.startsWith("vod")) tap(app.getString(R.string.play))
        compose.awaitPlaying(app, "streams/$stream/manifest.mpd")
        if (toItsEnd) awaitUntil { compose.waitForIdle(); shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); app.mediaEngine.getPlayerInstance().exo2PlayerFlow.value?.playbackState == Player.STATE_ENDED }
        // Back from the player (and from a film's details).
        val searchShown = { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 1 }
        frame.onBackPressedDispatcher.onBackPressed()
        awaitUntil { searchShown() || compose.onAllNodesWithText(app.getString(R.string.play)).fetchSemanticsNodes().isNotEmpty() }
        if (!searchShown()) frame.onBackPressedDispatcher.onBackPressed()
        awaitUntil { searchShown() }
    }

    @Test
    fun goToPortalOfAnInactiveSubscriptionOpensTheBuildsPortal() {
        server.subscriptionActive = false
        app.startOnPhone(server)
        compose.submitSignIn(app)

        tap(app.getString(R.string.go_to_portal_button_mobile))
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.last()
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(app.getString(R.string.account_settings_url), opened.dataString)
    }

    @Test
    fun languageChosenInTheSettingsChangesOnceAndTheSettingsShowIt() {
        val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()
        app.startOnPhone(server)
        compose.signInAsViewer(app)

        // The settings are reached from the top bar of a section's screen.
        tap(app.getString(R.string.nav_tv))
        tap(app.getString(R.string.nav_settings))
        tap(app.getString(R.string.interface_language))
        val framesBuilt = AtomicInteger()
        val counter = ActivityLifecycleCallback { _, stage -> if (stage == Stage.CREATED) framesBuilt.incrementAndGet() }
        ActivityLifecycleMonitorRegistry.getInstance().addLifecycleCallback(counter)
        tap("Deutsch (de)")
        // The frame is rebuilt once in the new language, on the home; the settings show the server's German texts.
        tap(app.getString(R.string.nav_tv))
        tap(app.getString(R.string.nav_settings))
        awaitUntil { compose.onAllNodesWithText("Über").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(1, framesBuilt.get())
        ActivityLifecycleMonitorRegistry.getInstance().removeLifecycleCallback(counter)
    }

    @Test
    fun signUpRegistersInTheAppWithTheMailedCodeAndTheNewAccountSignsIn() {
        val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()
        app.startOnPhone(server)

        tap(app.getString(R.string.sign_up))
        awaitUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 3 }
        listOf("bo@example.org", "bo", "pw1").forEachIndexed { i, text -> compose.onAllNodes(hasSetTextAction())[i].performTextInput(text) }
        compose.onNode(hasText(app.getString(R.string.sign_up)) and hasClickAction()).performClick()
        // The code the server mailed is typed on the verification screen.
        awaitUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 1 && server.outbox["bo@example.org"] != null }
        compose.onNode(hasSetTextAction()).performTextInput(server.outbox["bo@example.org"]!!)
        compose.onNode(hasText(app.getString(R.string.submit)) and hasClickAction()).performClick()
        tap(app.getString(R.string.sign_in))
        compose.signInAsViewer(app, "bo", "pw1")
    }

    @Test
    fun aWrongPasswordResetCodeIsSaidOnTheVerifyScreenAndTheRightOneLeadsToTheNewPassword() {
        app.startOnPhone(server)
        awaitUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        if (compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 1) compose.onAllNodesWithText(app.getString(R.string.email))[0].performClick()
        tap(app.getString(R.string.forgot_password))
        awaitUntil { compose.onAllNodesWithText(app.getString(R.string.email_to_reset)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput("ada@example.org")
        tap(app.getString(R.string.verify_continue))
        tap(app.getString(R.string.ok))
        awaitUntil { compose.onAllNodesWithText(app.getString(R.string.account_verify)).fetchSemanticsNodes().isNotEmpty() && server.outbox["ada@example.org"] != null }

        val code = server.outbox["ada@example.org"]!!
        compose.onNode(hasSetTextAction()).performTextInput("000000")
        // The refusal comes in before the screen's next frame, as a quick server's does: the screen goes from the code to
        // its refusal without the waiting state between.
        compose.mainClock.autoAdvance = false
        compose.onNodeWithText(app.getString(R.string.submit)).performClick()
        awaitUntil { (app.loginUseCase.loginModel.loginDomainState as? LoginDomainState.ForgotPassword)?.loginStateErrorBlock != null }
        compose.mainClock.autoAdvance = true
        awaitUntil { compose.onAllNodesWithText("WG0045", substring = true).fetchSemanticsNodes().isNotEmpty() }

        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput(code)
        compose.onNodeWithText(app.getString(R.string.submit)).performClick()
        awaitUntil { compose.onAllNodesWithText(app.getString(R.string.new_password)).fetchSemanticsNodes().isNotEmpty() }
    }

    private fun tap(text: String) {
        awaitUntil { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(text).performClick()
    }

    @Test
    fun anUnreachableServerShowsNoConnectionAndTryAgainSignsInOnceItIsBack() {
        val frame = app.startOnPhone(server)
        awaitUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        if (compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 1) compose.onAllNodesWithText(app.getString(R.string.email))[0].performClick()
        awaitUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 2 }
        val port = URL(server.baseUrl).port
        server.stop()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("viewer")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("secret")
        compose.onNodeWithText(app.getString(R.string.submit)).performClick()
        awaitUntil { compose.onAllNodesWithText(app.getString(R.string.no_internet_connection)).fetchSemanticsNodes().isNotEmpty() }

        val back = StreamingServer(port).start().apply { guestModeEnabled = false }
        compose.onNodeWithText(app.getString(R.string.try_again)).performClick()
        compose.signInAsViewer(app)
        awaitUntil { frame.viewModel.appState.value.route == NavigationItems.HOME.name }
        back.stop()
    }

    @Test
    fun theFilmsTabShowsTheAppsErrorOnceTheServerIsGone() {
        val frame = signedIn()
        compose.onNodeWithText(app.getString(R.string.nav_tv)).performClick()
        awaitUntil { frame.viewModel.appState.value.route == NavigationItems.TV_MAIN_SCREEN.name }
        server.stop()

        compose.onNodeWithText(app.getString(R.string.nav_movies)).performClick()

        // The films screen asks for its rows once its entry has come in (the screen's clock runs).
        awaitUntil {
            compose.mainClock.advanceTimeBy(100)
            frame.viewModel.appState.value.route == NavigationItems.ERROR.name
        }
        awaitUntil { compose.onAllNodesWithText(app.getString(R.string.no_internet_connection)).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun theAboutPageShowsTheAppsVersion() {
        openSettings(signedIn())
        tap(app.getString(R.string.about))

        awaitUntil { compose.onAllNodesWithText(app.getString(R.string.version)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(app.packageManager.getPackageInfo(app.packageName, 0).versionName!!).assertExists()
    }

    @Test
    fun thePasswordIsChangedOnTheAccountPageAndAWrongCurrentOneIsRefused() {
        openSettings(signedIn())
        tap(app.getString(R.string.about))
        tap(app.getString(R.string.account))
        awaitUntil { compose.onAllNodesWithText(app.getString(R.string.change_username)).fetchSemanticsNodes().isNotEmpty() }
        tap(app.getString(R.string.change_password))
        awaitUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 3 }
        val fields = { compose.onAllNodes(hasSetTextAction()) }

        listOf("wrong", "fresh-pass", "fresh-pass").forEachIndexed { i, text -> fields()[i].performTextInput(text) }
        compose.onNodeWithText(app.getString(R.string.submit)).performClick()
        awaitUntil { compose.onAllNodesWithText(app.getString(R.string.change_password_old_invalid_error)).fetchSemanticsNodes().isNotEmpty() }

        fields()[0].performTextClearance()
        fields()[0].performTextInput("secret")
        // The account page again, and the frame's confirmation. It shows for two seconds of the screen's clock, which a
        // wait for idle may run through in one go: the clock goes a frame at a time, and each frame is looked at.
        compose.mainClock.autoAdvance = false
        compose.onNodeWithText(app.getString(R.string.submit)).performClick()
        val shown = { text: Int -> compose.onAllNodesWithText(app.getString(text)).fetchSemanticsNodes().isNotEmpty() }
        var confirmed = false
        awaitUntil { compose.mainClock.advanceTimeByFrame(); confirmed = confirmed || shown(R.string.password_changed_success); confirmed && shown(R.string.change_username) }
    }

    @Test
    fun theUsernameIsChangedOnTheAccountPage() {
        openSettings(signedIn())
        tap(app.getString(R.string.about))
        tap(app.getString(R.string.account))
        tap(app.getString(R.string.change_username))
        awaitUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 1 }
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput("ada.v")
        compose.onNodeWithText(app.getString(R.string.submit)).performClick()
        // The account page again; the change screen opens on the new name.
        val shown = { text: String -> awaitUntil { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() } }
        shown(app.getString(R.string.change_password))
        tap(app.getString(R.string.change_username))
        shown("ada.v")
    }

    @Test
    fun logOutFromTheSettingsShowsTheSignInFormAndTheViewerSignsInAgain() {
        val frame = signedIn()
        openSettings(frame)
        tap(app.getString(R.string.log_out))
        // The dialog's own Log out button confirms.
        awaitUntil { compose.onAllNodesWithText(app.getString(R.string.logout_confirmation)).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText(app.getString(R.string.log_out)).let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        awaitUntil { frame.viewModel.appState.value.route == NavigationItems.LOGIN.name }

        compose.signInAsViewer(app)
        awaitUntil { frame.viewModel.appState.value.route == NavigationItems.HOME.name }
    }

    @Test
    fun aTooShortProfileNameSaysSo() {
        openSettings(signedIn())
        tap(app.getString(R.string.profiles))
        tap(app.getString(R.string.profile_create))
        awaitUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }

        compose.onAllNodes(hasSetTextAction())[0].performTextInput("A")
        compose.onNodeWithText(app.getString(R.string.submit)).performClick()

        awaitUntil { compose.onAllNodesWithText(app.getString(R.string.profile_name_too_short)).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun aStartAfterTheMaintenanceIntervalRenewsTheFilmsAndSeriesCaches() {
        // From the launcher as startOnPhone does, keeping the frame's controller: the viewer leaves the app and comes back.
        server.guestModeEnabled = false
        app.useServer(server)
        Robolectric.buildActivity(StartActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val controller = Robolectric.buildActivity(MobileSingleActivity::class.java, app.nextStartedActivity()).setup()
        val frame = controller.get()
        compose.signInAsViewer(app)
        awaitUntil { frame.viewModel.appState.value.route == NavigationItems.HOME.name }
        val preferences = TordanorSharedPreferences(app)
        val signedInAt = preferences.getLastDbMoviesUpdateTime()
        assertTrue(signedInAt > 0)

        // Away for longer than the maintenance interval (the app's clock is the wall clock: the interval is made short).
        val interval = ConfigValues.MAINTENANCE_INTERVAL
        ConfigValues.MAINTENANCE_INTERVAL = 1.0
        try {
            controller.pause().stop()
            Thread.sleep(10)
            controller.restart().start().resume()

            awaitUntil { preferences.getLastDbMoviesUpdateTime() > signedInAt && preferences.getLastDbTvshowUpdateTime() > signedInAt }
            awaitUntil { frame.viewModel.appState.value.route == NavigationItems.HOME.name }
        } finally {
            ConfigValues.MAINTENANCE_INTERVAL = interval
        }
    }

    private fun signedIn(): MobileSingleActivity {
        val frame = app.startOnPhone(server)
        compose.signInAsViewer(app)
        awaitUntil { frame.viewModel.appState.value.route == NavigationItems.HOME.name }
        return frame
    }

    /** The settings, from the top bar of a section's screen. */
    private fun openSettings(frame: MobileSingleActivity) {
        tap(app.getString(R.string.nav_tv))
        awaitUntil { frame.viewModel.appState.value.route == NavigationItems.TV_MAIN_SCREEN.name }
        tap(app.getString(R.string.nav_settings))
    }
}
