package com.tordanor.android.shell

import android.media.tv.TvContract
import android.os.Looper
import android.os.SystemClock
import android.view.InputDevice
import android.view.KeyEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.media3.common.Player
import androidx.test.core.app.ApplicationProvider
import co.appmastery.karostream.R
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.ssl.AppCertificateProvider
import com.tordanor.android.base_ui.AnnouncementsProcessing
import com.tordanor.android.data_net.ApiGetImpl
import com.tordanor.android.testing.AppLaunchRunner
import com.tordanor.android.testing.TvProviderStandIn
import com.tordanor.android.testing.answering
import com.tordanor.android.testing.awaitPlaying
import com.tordanor.android.testing.awaitUntil
import com.tordanor.android.testing.moveFocusTo
import com.tordanor.android.testing.pressKey
import com.tordanor.android.testing.rowCard
import com.tordanor.android.testing.scanQrCode
import com.tordanor.android.testing.signInOnTv
import com.tordanor.android.testing.startOnTv
import com.tordanor.android.testing.startStbFrame
import com.tordanor.android.testing.submitSignInOnTv
import com.tordanor.android.testing.typeWithRemote
import com.tordanor.android.ui_stb.mainframe.StbSingleActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.StreamingServer

/**
 * The STB frame on a 1080p TV box (960x540 dp), driven with the remote's keys: the route the main
 * frame's state names opens its screen, the sign-in and the menu are reached with the arrows, Back
 * stays in the app. The sign-in's QR code, confirmed by a phone, signs the TV in; an inactive subscription's portal QR code. The settings' profiles,
 * network check and device information; the home rows the TV provider gets after the sign-in.
 */
@RunWith(AppLaunchRunner::class)
@Config(application = ApplicationTordanor::class, qualifiers = "w960dp-h540dp-land-television")
class StbRoutesTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    // Left running until the test's JVM ends: calls the frame still has in flight when the compose rule
    // tears down would otherwise meet a closed port.
    private val server = StreamingServer().start()
    private val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()

    @Test
    fun errorReachingTheMainFrameOpensTheErrorScreen() {
        val activity = app.startStbFrame(server)

        runBlocking { app.masterBrain.onAction(BrainAction.ErrorAction(DataResult<Unit>(RequestStatus.ERROR("failed", null, internalError = InternalErrorResult.NO_INTERNET_CONNECTION)))) }

        awaitUntil { activity.viewModel.route.value == NavigationItems.ERROR.name }
        awaitUntil { compose.onAllNodesWithText(app.getString(R.string.no_internet_connection)).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun qrCodeOnTheSignInScreenConfirmedByAPhoneSignsTheTvIn() {
        val frame = app.startOnTv(server)
        awaitUntil { compose.onAllNodesWithText(app.getString(R.string.scan_qr)).fetchSemanticsNodes().isNotEmpty() }

        // A signed-in phone scans the code the screen shows (once it has come: the screen's clock runs) and confirms it.
        var code: String? = null
        awaitUntil { compose.waitForIdle(); code = scanQrCode(frame.window.decorView); code != null }
        val phone = ApiGetImpl(answering(AppCertificateProvider::class.java), server.baseUrl, AnnouncementsProcessing(), answering(SystemProvider::class.java))
        runBlocking {
            phone.login("", "", null, "viewer", "secret", null, "Phone", null, null, "mobile", null, false, null)
            assertEquals(RequestStatus.SUCCESS, phone.loginByQRFromMobile(code!!, "Phone", "phone-1").requestStatus)
        }
        awaitUntil { compose.onAllNodesWithText(app.getString(R.string.profile_select)).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anInactiveSubscriptionsPortalScreenShowsTheBuildsPortalAsAQrCode() {
        server.subscriptionActive = false
        server.qrSignInEnabled = false
        val frame = app.startOnTv(server)
        compose.submitSignInOnTv(frame)

        awaitUntil { compose.onAllNodesWithText(app.getString(R.string.inactive_subscription_label)).fetchSemanticsNodes().isNotEmpty() }
        awaitUntil { compose.waitForIdle(); scanQrCode(frame.window.decorView) == app.getString(R.string.account_settings_url) }
    }

    @Test
    fun theViewerSignsInWithTheRemote() {
        compose.signInOnTv(app.startStbFrame(server))
    }

    @Test
    fun backOnTheSignInsErrorAndResetScreensComesBackToTheForm() {
        val frame = app.startStbFrame(server)
        compose.moveFocusTo(frame, hasText("Enter your username or e-mail"))
        compose.typeWithRemote(frame, "viewer")
        compose.moveFocusTo(frame, hasText("Enter", substring = true) and hasText("password", substring = true, ignoreCase = true))
        compose.typeWithRemote(frame, "wrong")
        compose.moveFocusTo(frame, hasText(app.getString(R.string.sign_in), ignoreCase = true))
        awaitUntil { compose.onAllNodesWithText(app.getString(R.string.bad_credentials_error_text)).fetchSemanticsNodes().isNotEmpty() }

        frame.pressKey(KeyEvent.KEYCODE_BACK)
        compose.moveFocusTo(frame, hasText(app.getString(R.string.forgot_password)))
        awaitUntil { compose.onAllNodesWithText(app.getString(R.string.email_to_reset)).fetchSemanticsNodes().isNotEmpty() }
        frame.pressKey(KeyEvent.KEYCODE_BACK)

        awaitUntil { compose.onAllNodes(hasText(app.getString(R.string.sign_in)) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        assertFalse(frame.isFinishing)
    }

    @Test
    fun backOnLiveTvAndInTheGuideOpensTheMenuWhoseEntriesAreAllReached() {
        val frame = app.startStbFrame(server)
        compose.signInOnTv(frame)
        compose.moveFocusTo(frame, hasContentDescription("TV"))
        awaitFocus(liveTvCard)

        frame.pressKey(KeyEvent.KEYCODE_BACK)
        awaitFocus(hasContentDescription("TV"))
        compose.moveFocusTo(frame, hasContentDescription("TV Guide"))
        awaitFocus(hasTestTag("epg_grid"))
        frame.pressKey(KeyEvent.KEYCODE_BACK)
        awaitFocus(hasContentDescription("TV Guide"))
        // The menu's last entry lies below the fold of this screen.
        compose.moveFocusTo(frame, hasContentDescription("Settings"))

        awaitUntil { frame.viewModel.route.value == NavigationItems.SETTINGS.name }
        assertFalse(frame.isFinishing)
    }

    @Test
    fun backOnTheFilmsAndTheSettingsOpensTheMenu() {
        val frame = app.startStbFrame(server)
        compose.signInOnTv(frame)
        compose.moveFocusTo(frame, hasContentDescription("Movies"))
        compose.moveFocusTo(frame, rowCard("Action", 1), thenOk = false)

        // The section's own entry of the menu takes the focus; OK on it stays in the section.
        for ((entry, route) in listOf("Movies" to NavigationItems.MOVIE_MAIN, "Settings" to NavigationItems.SETTINGS)) {
            if (entry == "Settings") openSettings(frame, "Profiles", thenOk = false)
            frame.pressKey(KeyEvent.KEYCODE_BACK)
            awaitFocus(hasContentDescription(entry))
            frame.pressKey(KeyEvent.KEYCODE_DPAD_CENTER)
            compose.waitForIdle()
            assertEquals(route.name, frame.viewModel.route.value)
        }
        assertFalse(frame.isFinishing)
    }

    @Test
    fun aConfirmationOfTheSettingsShowsOnTheFrame() {
        val frame = app.startStbFrame(server)
        compose.signInOnTv(frame)
        openSettings(frame, "Profiles")
        compose.moveFocusTo(frame, hasText("Kids"))

        awaitUntil { compose.onAllNodesWithText(app.getString(R.string.profile_set_active)).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun logOutWithTheRemoteComesBackToAWorkingSignIn() {
        val frame = app.startStbFrame(server)
        compose.signInOnTv(frame)
        openSettings(frame, app.getString(R.string.log_out))
        awaitShown(app.getString(R.string.logout_confirmation))
        compose.moveFocusTo(frame, hasText(app.getString(R.string.yes)))
        awaitUntil { frame.viewModel.route.value == NavigationItems.LOGIN.name }

        compose.signInOnTv(frame)
    }

    @Test
    fun aHorizontalMenuLiesAcrossTheTopAndIsReachedWithUp() {
        val frame = app.startStbFrame(server)
        compose.signInOnTv(frame)
        openSettings(frame, "Settings")
        compose.moveFocusTo(frame, hasText("Main menu orientation"))
        compose.moveFocusTo(frame, hasText("Horizontal"))
        awaitUntil { compose.onAllNodes(hasContentDescription("Home") and hasText("Home")).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(compose.onAllNodes(hasContentDescription("TV Guide") and hasClickAction()).fetchSemanticsNodes().single().boundsInWindow.bottom < 100f)

        compose.moveFocusTo(frame, hasContentDescription("TV"))
        awaitFocus(liveTvCard)
        frame.pressKey(KeyEvent.KEYCODE_DPAD_UP)
        awaitFocus(hasContentDescription("TV"))
    }

    @Test
    fun aProfileIsDeletedWithTheDeleteButtonOfItsRow() {
        val frame = app.startStbFrame(server)
        compose.signInOnTv(frame)
        openSettings(frame, "Profiles")
        compose.moveFocusTo(frame, hasText("Kids"), thenOk = false)
        // Right of the name: its Edit, then its Delete.
        frame.pressKey(KeyEvent.KEYCODE_DPAD_RIGHT)
        frame.pressKey(KeyEvent.KEYCODE_DPAD_RIGHT)
        awaitFocus(hasText(app.getString(R.string.delete)))
        frame.pressKey(KeyEvent.KEYCODE_DPAD_CENTER)
        // The confirmation opens on its Cancel.
        awaitFocus(hasText(app.getString(R.string.cancel)))
        compose.moveFocusTo(frame, hasText(app.getString(R.string.delete)))

        awaitUntil { compose.onAllNodesWithText("Ada").fetchSemanticsNodes().isNotEmpty() && compose.onAllNodesWithText("Kids").fetchSemanticsNodes().isEmpty() }
        // The stand-in's catalogue is shared by the tests of this JVM: the viewer's phone adds the profile back.
        val phone = ApiGetImpl(answering(AppCertificateProvider::class.java), server.baseUrl, AnnouncementsProcessing(), answering(SystemProvider::class.java))
        runBlocking {
            phone.login("", "", null, "viewer", "secret", null, "Phone", null, null, "mobile", null, false, null)
            phone.createProfile("Kids")
        }
    }

    @Test
    fun theNetworkCheckEndsWithItsResultInWords() {
        val frame = app.startStbFrame(server)
        compose.signInOnTv(frame)
        openSettings(frame, "Settings")
        compose.moveFocusTo(frame, hasText(app.getString(R.string.network_details)))
        compose.moveFocusTo(frame, hasText(app.getString(R.string.check_connection)))

        // The check runs on the screen's clock.
        awaitUntil {
            compose.mainClock.advanceTimeBy(100)
            compose.onAllNodesWithText("Server connection: Success").fetchSemanticsNodes().isNotEmpty()
        }
        assertTrue(compose.onAllNodesWithText("Internet connection: Success").fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun theDeviceInformationShowsEachFactUnderItsTitleAndTheAppsVersion() {
        val frame = app.startStbFrame(server)
        compose.signInOnTv(frame)
        openSettings(frame, "About")
        compose.moveFocusTo(frame, hasText(app.getString(R.string.device_information)))

        awaitUntil { compose.onAllNodesWithText("Version: 1.0").fetchSemanticsNodes().isNotEmpty() }
        assertTrue(compose.onAllNodesWithText(app.getString(R.string.your_serial) + ": ", substring = true).fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun afterTheSignInTheHomeRowsReachTheTvProvider() {
        val tvProvider = Robolectric.setupContentProvider(TvProviderStandIn::class.java, TvContract.AUTHORITY)
        // From the launcher: its Remote Config defaults turn the recommended row on.
        server.qrSignInEnabled = false
        compose.signInOnTv(app.startOnTv(server))

        val channels = { tvProvider.tables["channel"].orEmpty().map { it.getAsString(TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID) } }
        awaitUntil { tvProvider.tables["preview_program"].orEmpty().size >= 3 && channels().size >= 3 }
        assertEquals(listOf("movies_may_like", "recently_updated", "movies_last_added"), channels())
    }

    @Test
    fun channelUpAndDownInTheLivePlayerPlayTheNextAndPreviousChannels() {
        val frame = app.startStbFrame(server)
        compose.signInOnTv(frame)
        compose.moveFocusTo(frame, hasContentDescription("TV"))
        // The first row holds the channel bundles; the channels follow.
        compose.moveFocusTo(frame, hasText("Daily News"))
        awaitShown("1. Daily News")

        frame.pressKey(KeyEvent.KEYCODE_CHANNEL_UP)
        awaitShown("2. Arena Sport")
        // Up and Down over the video do the same.
        frame.pressKey(KeyEvent.KEYCODE_DPAD_DOWN)
        awaitShown("1. Daily News")

        // Back on the rows, the Sports row holds Arena Sport and Premium Cinema; from Premium Cinema, channel up and down step
        // between the two.
        frame.pressKey(KeyEvent.KEYCODE_BACK)
        awaitShown("Featured TV Channels")
        awaitUntil { compose.onAllNodes(rowCard("Sports", 0)).fetchSemanticsNodes().isNotEmpty() || false.also { frame.pressKey(KeyEvent.KEYCODE_DPAD_DOWN) } }
        compose.moveFocusTo(frame, rowCard("Sports", 0), thenOk = false)
        assertEquals(listOf("Arena Sport", "Premium Cinema"), compose.onNode(rowCard("Sports", 0)).fetchSemanticsNode().parent!!.children.map { it.config[SemanticsProperties.Text].joinToString() })
        compose.moveFocusTo(frame, rowCard("Sports", 1))
        awaitShown("5. Premium Cinema")
        // Premium Cinema is not paid for: under its info, How to watch is drawn with a height, holding the focus.
        awaitUntil { compose.onAllNodes(isFocused() and hasText("How to watch")).fetchSemanticsNodes().any { it.boundsInRoot.height > 0 } }
        frame.pressKey(KeyEvent.KEYCODE_CHANNEL_UP)
        awaitShown("2. Arena Sport")
        // Premium Cinema's How to watch held the focus: it goes with the channel, and the player keeps the focus (no menu entry
        // takes it), so the next channel key plays too; also when the key is still held down as the channel changes.
        awaitFocus(!hasContentDescription("", substring = true))
        frame.pressKey(KeyEvent.KEYCODE_CHANNEL_DOWN)
        awaitShown("5. Premium Cinema")
        holdKey(frame, KeyEvent.KEYCODE_CHANNEL_UP)
        awaitShown("2. Arena Sport")
        awaitFocus(!hasContentDescription("", substring = true))
        frame.pressKey(KeyEvent.KEYCODE_CHANNEL_DOWN)
        awaitShown("5. Premium Cinema")
    }

    @Test
    fun aChannelNumberTypedInABundlesChannelListPlaysThatChannel() {
        server.qrSignInEnabled = false
        val frame = app.startOnTv(server)
        compose.signInOnTv(frame)
        compose.moveFocusTo(frame, hasContentDescription("TV"))
        awaitFocus(liveTvCard)
        // The row of the channel bundles lies below: its News Pack opens the list of its channels, Daily News and Info 24.
        awaitUntil { compose.onAllNodes(hasText("News Pack")).fetchSemanticsNodes().isNotEmpty() || false.also { frame.pressKey(KeyEvent.KEYCODE_DPAD_DOWN) } }
        compose.moveFocusTo(frame, hasText("News Pack"))
        awaitUntil { compose.onAllNodes(hasText("News Pack")).fetchSemanticsNodes().isEmpty() }
        compose.moveFocusTo(frame, hasText("Daily News"), thenOk = false)

        // The number is looked up 2 s after its last digit (on the screen's clock); its channel then plays.
        frame.pressKey(KeyEvent.KEYCODE_4)
        compose.mainClock.advanceTimeBy(2100)
        awaitShown("4. Info 24")
    }

    @Test
    fun aWrongCurrentPasswordIsRefusedInWordsAndTheRightOneChangesThePassword() {
        // From the launcher; the username and password sign-in.
        server.qrSignInEnabled = false
        val frame = app.startOnTv(server)
        compose.signInOnTv(frame)
        openSettings(frame, app.getString(R.string.account_settings))
        compose.moveFocusTo(frame, hasText(app.getString(R.string.change_password)))
        listOf(R.string.old_password to "wrong", R.string.new_password to "fresh-pass", R.string.confirm_password to "fresh-pass").forEach { (field, text) -> type(frame, field, text) }
        compose.moveFocusTo(frame, hasText(app.getString(R.string.submit)))
        awaitShown(app.getString(R.string.change_password_old_invalid_error))

        type(frame, R.string.old_password, "secret")
        compose.moveFocusTo(frame, hasText(app.getString(R.string.submit)))
        awaitShown(app.getString(R.string.password_changed_success))
        awaitShown(app.getString(R.string.change_username))
    }

    @Test
    fun tryAgainOnTheSubscribersPortalScreenSignsInOnceTheSubscriptionIsActiveAgain() {
        server.qrSignInEnabled = false
        server.subscriptionActive = false
        val frame = app.startOnTv(server)
        compose.submitSignInOnTv(frame)
        awaitShown(app.getString(R.string.inactive_subscription_label))

        server.subscriptionActive = true
        compose.moveFocusTo(frame, hasText(app.getString(R.string.try_again)))
        compose.moveFocusTo(frame, hasText("Ada"))
        awaitUntil { frame.viewModel.route.value == NavigationItems.HOME.name }
    }

    @Test
    fun aRecordingChosenInTheCatchUpPlaysAndAfterBackAnotherOne() {
        // From the launcher, through the menu's Catch-up.
        server.qrSignInEnabled = false
        val frame = app.startOnTv(server)
        compose.signInOnTv(frame)
        compose.moveFocusTo(frame, hasContentDescription(app.getString(R.string.nav_catch_up)))
        // Daily News (the first channel) on the day before the latest, then Arena Sport on its latest day.
        playRecording(frame, 0, "Daily News", 1)
        frame.pressKey(KeyEvent.KEYCODE_BACK)
        awaitStopped()
        playRecording(frame, 1, "Arena Sport", 0)
        frame.pressKey(KeyEvent.KEYCODE_BACK)
        awaitStopped()
    }

    /** Off the player the app's player has stopped (the screen's frames run with the compose clock). */
    private fun awaitStopped() = awaitUntil { compose.waitForIdle(); app.mediaEngine.getPlayerInstance().exo2PlayerFlow.value?.playbackState == Player.STATE_IDLE }

    /** OK on the catch-up's channel at index, on its day at dayIndex (the latest first) and on that day's first recording, which then plays. */
    private fun playRecording(frame: StbSingleActivity, index: Int, name: String, dayIndex: Int) {
        val catchups = app.catchupUsecase
        // The channels' cards show their logos: the card at index of their column (the menu's icons have their descriptions).
        val channel = SemanticsMatcher("catch-up channel $index") { card ->
            card.parent?.children.orEmpty().filter { SemanticsActions.OnClick in it.config && it.children.isEmpty() && SemanticsProperties.Text !in it.config && SemanticsProperties.ContentDescription !in it.config }
                .getOrNull(index)?.id == card.id
        }
        // The screen shows the channels a moment (150 ms of its clock) after their categories, and takes the focus from the menu.
        awaitUntil { compose.mainClock.advanceTimeBy(50); compose.onAllNodes(isFocused() and !hasContentDescription("", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        moveFocusOnItsClock(frame, channel)
        awaitUntil { catchups.model.selectedCatchup?.name == name && catchups.selectedCatchupDto != null }
        val day = catchups.selectedCatchupDto!!.data.keys.sortedDescending()[dayIndex]
        moveFocusOnItsClock(frame, shown(DateFormatUtils.formatMillisToDayOfWeekDayMonthSimple(day, app.getString(R.string.today))))
        awaitUntil { catchups.model.selectedDateForCurrentCatchup == day }
        val recording = catchups.selectedDayProgrammes().first()
        moveFocusOnItsClock(frame, shown(recording.name))
        compose.awaitPlaying(app, "streams/catchup-${recording.id}/manifest.mpd")
    }

    /** A card showing text (the catch-up's cards hold their texts apart, unmerged). */
    private fun shown(text: String) = hasClickAction() and hasAnyDescendant(hasText(text))

    /** The screen's clock runs (its columns come in after a moment) until the control is shown, then the arrows and OK reach it. */
    private fun moveFocusOnItsClock(frame: StbSingleActivity, control: SemanticsMatcher) {
        awaitUntil { compose.mainClock.advanceTimeBy(50); compose.onAllNodes(control).fetchSemanticsNodes().isNotEmpty() }
        compose.moveFocusTo(frame, control)
    }

    /** Into the field labelled label, reached with the arrows, the text typed on the box's keyboard (its system IME) in place of what it held. */
    private fun type(frame: StbSingleActivity, label: Int, text: String) {
        val field = hasSetTextAction() and hasText(app.getString(label))
        compose.moveFocusTo(frame, field, thenOk = false)
        compose.onNode(field).performTextClearance()
        compose.onNode(field).performTextInput(text)
    }

    private fun awaitShown(text: String) = awaitUntil { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** A remote's key held down while the screens run 200 ms (the app answers it meanwhile), then let go. */
    private fun holdKey(frame: StbSingleActivity, keyCode: Int) {
        val time = SystemClock.uptimeMillis()
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
            frame.dispatchKeyEvent(KeyEvent(time, time, action, keyCode, 0, 0, 1, 0, 0, InputDevice.SOURCE_DPAD))
            repeat(4) { compose.waitForIdle(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        }
    }

    /** The menu's settings, then the entry of the settings list named entry. */
    private fun openSettings(frame: StbSingleActivity, entry: String, thenOk: Boolean = true) {
        compose.moveFocusTo(frame, hasContentDescription("Settings"))
        awaitUntil { frame.viewModel.route.value == NavigationItems.SETTINGS.name }
        val control = hasText(entry) and !hasContentDescription("Settings")
        // Down the list from its first entry: it lays out the entries below the screen's edge as the focus comes to them.
        compose.moveFocusTo(frame, hasText("Profiles"), thenOk = false)
        awaitUntil { compose.onAllNodes(control).fetchSemanticsNodes().isNotEmpty() || false.also { frame.pressKey(KeyEvent.KEYCODE_DPAD_DOWN) } }
        compose.moveFocusTo(frame, control, thenOk)
    }

    /** A card of the live TV rows (the first row's first card takes the focus), not an entry of the menu. */
    private val liveTvCard = hasText("", substring = true) and !hasContentDescription("", substring = true)

    private fun awaitFocus(control: androidx.compose.ui.test.SemanticsMatcher) =
        awaitUntil { compose.onAllNodes(isFocused() and control).fetchSemanticsNodes().isNotEmpty() }
}
