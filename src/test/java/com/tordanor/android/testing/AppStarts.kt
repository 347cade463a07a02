package com.tordanor.android.testing

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.InputDevice
import android.view.KeyEvent
import android.view.View
import android.view.Window
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import co.appmastery.karostream.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.StartActivity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.ui_mobile.MobileSingleActivity
import com.tordanor.android.ui_stb.mainframe.StbSingleActivity
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import java.time.Duration
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.InputDeviceBuilder
import org.robolectric.shadows.ShadowLog
import stubs.server.StreamingServer

/** Runs the main looper, its clock included (the splash waits three seconds), until an activity is started. */
fun ApplicationTordanor.nextStartedActivity(): Intent {
    val deadline = System.currentTimeMillis() + 60_000
    while (System.currentTimeMillis() < deadline) {
        shadowOf(this).nextStartedActivity?.let { return it }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
    throw AssertionError("StartActivity started no activity")
}

/** Starts the app on a phone from the launcher intent (with the given extras) and returns the main frame it opens. */
fun ApplicationTordanor.launchOnPhone(server: StreamingServer, vararg extras: Pair<String, String>): MobileSingleActivity {
    useServer(server)
    val launch = packageManager.getLaunchIntentForPackage(packageName)!!
    extras.forEach { (key, value) -> launch.putExtra(key, value) }
    Robolectric.buildActivity(StartActivity::class.java, launch).setup()
    return Robolectric.buildActivity(MobileSingleActivity::class.java, nextStartedActivity()).setup().get()
}

/**
 * Starts the app on a phone and returns its main frame once it asks for sign-in: for a provider without guest mode
 * (with it, a new device is let in as a guest first, see MobileSignInTest).
 */
fun ApplicationTordanor.startOnPhone(server: StreamingServer, vararg extras: Pair<String, String>): MobileSingleActivity {
    server.guestModeEnabled = false
    val frame = launchOnPhone(server, *extras)
    awaitUntil { frame.viewModel.appState.value.route == NavigationItems.LOGIN.name }
    return frame
}

/** Signs the server stand-in's viewer (or the account given) in on the phone's sign-in screen, accepting the terms a new account is shown, and picks the profile "Ada". */
fun ComposeTestRule.signInAsViewer(app: ApplicationTordanor, username: String = "viewer", password: String = "secret") {
    submitSignIn(app, username, password)
    // A new account accepts the terms first.
    val terms = app.getString(R.string.continue_)
    awaitUntil { onAllNodesWithText("Ada").fetchSemanticsNodes().isNotEmpty() || onAllNodesWithText(terms).fetchSemanticsNodes().isNotEmpty() }
    if (onAllNodesWithText(terms).fetchSemanticsNodes().isNotEmpty()) onNodeWithText(terms).performClick()
    awaitUntil { onAllNodesWithText("Ada").fetchSemanticsNodes().isNotEmpty() }
    onNodeWithText("Ada").performClick()
}

/** Types the username and password on the phone's sign-in screen and submits them. */
fun ComposeTestRule.submitSignIn(app: ApplicationTordanor, username: String = "viewer", password: String = "secret") {
    awaitUntil { onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
    // With sign-in by phone on, the form opens on the phone number; the e-mail tab holds the username and password.
    if (onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 1) onAllNodesWithText(app.getString(R.string.email))[0].performClick()
    awaitUntil { onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 2 }
    // Nothing typed yet: no field says its characters are not allowed.
    check(onAllNodesWithText(app.getString(R.string.symbols_error)).fetchSemanticsNodes().isEmpty()) { "an empty field shows symbols_error" }
    onAllNodes(hasSetTextAction())[0].performTextInput(username)
    onAllNodes(hasSetTextAction())[1].performTextInput(password)
    onNodeWithText(app.getString(R.string.submit)).performClick()
}

/**
 * Runs the screens (their effects start the player) and the main looper with its clock (the player's) until the app's player
 * plays the stream named (its manifest's path).
 */
fun ComposeTestRule.awaitPlaying(app: ApplicationTordanor, stream: String) {
    fun model() = app.mediaEngine.getPlayerInstance().playerStateProvider.playerStateFlow.value
    fun playing() = model().takeIf { it.playerState == PlayerModel.PlayerState.PLAYING }?.playerItem?.mediaUrl?.playbackUrl
    val deadline = System.currentTimeMillis() + 60_000
    while (playing()?.endsWith(stream) != true && System.currentTimeMillis() < deadline) {
        waitForIdle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
    assertTrue("the player is at ${model()}, not playing $stream", playing()?.endsWith(stream) == true)
}

/** The items (as `vod-201`) whose NPAW views the stand-in started, in order, each with its resource and the sign-in's provider id (512). */
fun npawViewsStarted(): List<String> = ShadowLog.getLogsForTag("NpawVideo")
    .mapNotNull { Regex("""start \S+/streams/([^/]+)/manifest\.mpd \{.*content\.customDimension\.1=512""").find(it.msg)?.groupValues?.get(1) }

/** The input device id of a TV box's remote. */
private const val REMOTE = 1

/** The D-pad device a remote's key events come from (a text field lets the focus go on that device's arrows). */
private val remote = InputDeviceBuilder.newBuilder().setId(REMOTE).setName("remote").setSources(InputDevice.SOURCE_DPAD).setExternal(true).build()

/** The card at index of the row shown under the header text row (the cards show pictures, not their names). */
fun rowCard(row: String, index: Int) = SemanticsMatcher("card $index of the row $row") { card ->
    val cards = card.parent ?: return@SemanticsMatcher false
    val rows = cards.parent?.children.orEmpty()
    val header = rows.getOrNull(rows.indexOfFirst { it.id == cards.id } - 1)
    header?.config?.getOrNull(SemanticsProperties.Text)?.any { it.text == row } == true &&
        cards.children.filter { SemanticsActions.OnClick in it.config }.getOrNull(index)?.id == card.id
}

/** A TV box on the server stand-in: its display modes reported, activities given their own contexts, no touch mode (a remote only). */
fun ApplicationTordanor.useTvBox(server: StreamingServer) {
    useServer(server)
    InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
    reportTvDisplayModes()
    System.setProperty("robolectric.createActivityContexts", "true")
}

/**
 * Starts the STB frame on the server stand-in and returns it once it asks for sign-in: a provider without guest mode (as startOnPhone)
 * and without QR sign-in, whose TV sign-in opens on the username and password.
 */
fun ApplicationTordanor.startStbFrame(server: StreamingServer): StbSingleActivity {
    server.guestModeEnabled = false
    server.qrSignInEnabled = false
    useTvBox(server)
    val activity = Robolectric.buildActivity(StbSingleActivity::class.java, Intent(this, StbSingleActivity::class.java)).setup().get()
    awaitUntil { activity.viewModel.route.value == NavigationItems.LOGIN.name }
    return activity
}

/**
 * Starts the app on a TV box from the launcher intent (StartActivity sets its Remote Config defaults) and returns its
 * STB frame once it asks for sign-in (a provider without guest mode).
 */
fun ApplicationTordanor.startOnTv(server: StreamingServer): StbSingleActivity {
    server.guestModeEnabled = false
    useTvBox(server)
    Robolectric.buildActivity(StartActivity::class.java, packageManager.getLaunchIntentForPackage(packageName)!!).setup()
    val frame = Robolectric.buildActivity(StbSingleActivity::class.java, nextStartedActivity()).setup().get()
    awaitUntil { frame.viewModel.route.value == NavigationItems.LOGIN.name }
    return frame
}

/** A remote's key, down and up, to the window that has it (the activity's or a dialog's); the main looper then runs 200 ms. */
fun Window.Callback.pressKey(keyCode: Int) {
    val time = SystemClock.uptimeMillis()
    for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
        // Robolectric answers an event's device from its shadow, not from the input manager.
        dispatchKeyEvent(KeyEvent(time, time, action, keyCode, 0, 0, REMOTE, 0, 0, InputDevice.SOURCE_DPAD).also { shadowOf(it).setDevice(remote) })
    }
    repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
}

/**
 * Presses the arrows toward the control the user sees until it has the focus (at most 40 presses), then OK when asked.
 * The focus is the top window's (a dialog's over the frame, the window the keys go to).
 */
fun ComposeTestRule.moveFocusTo(window: Window.Callback, control: SemanticsMatcher, thenOk: Boolean = true) {
    val target = control and SemanticsMatcher.keyIsDefined(SemanticsActions.RequestFocus)
    repeat(40) {
        awaitUntil { onAllNodes(target).fetchSemanticsNodes().isNotEmpty() && onAllNodes(isFocused()).fetchSemanticsNodes().isNotEmpty() }
        // Either may be gone again meanwhile (a row reloading): then the next round waits for it.
        val focused = onAllNodes(isFocused()).fetchSemanticsNodes().lastOrNull() ?: return@repeat
        if (target.matches(focused)) {
            if (thenOk) window.pressKey(KeyEvent.KEYCODE_DPAD_CENTER)
            return
        }
        // Where each lies, also when a list has scrolled it out of view.
        val to = onAllNodes(target).fetchSemanticsNodes().firstOrNull()?.let { Rect(it.positionInWindow, it.size.toSize()) } ?: return@repeat
        val from = Rect(focused.positionInWindow, focused.size.toSize())
        // Up or down first, then sideways when that did not move the focus, then any arrow that moves it.
        val keys = listOfNotNull(
            if (to.top >= from.bottom) KeyEvent.KEYCODE_DPAD_DOWN else if (to.bottom <= from.top) KeyEvent.KEYCODE_DPAD_UP else null,
            if (to.left >= from.right) KeyEvent.KEYCODE_DPAD_RIGHT else if (to.right <= from.left) KeyEvent.KEYCODE_DPAD_LEFT else null,
        ).let { it + (listOf(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN) - it) }
        keys.firstOrNull { key ->
            window.pressKey(key)
            onAllNodes(isFocused()).fetchSemanticsNodes().lastOrNull()?.id != focused.id
        }
    }
    throw AssertionError("the arrows did not reach ${control.description}: the focus is on ${onAllNodes(isFocused()).fetchSemanticsNodes().map { it.config }}")
}

/** Types text key by key on the STB on-screen keyboard with the arrows and OK, and closes it with its OK key. */
fun ComposeTestRule.typeWithRemote(window: Window.Callback, text: String) {
    text.forEach { moveFocusTo(window, hasText(it.toString())) }
    moveFocusTo(window, hasText("OK"))
}

/** Signs the server stand-in's viewer in on the STB frame's sign-in with the remote alone and picks the profile "Ada". */
fun ComposeTestRule.signInOnTv(frame: StbSingleActivity) {
    submitSignInOnTv(frame)
    moveFocusTo(frame, hasText("Ada"))
    awaitUntil { frame.viewModel.route.value == NavigationItems.HOME.name }
}

/** Types the viewer's username and password on the STB frame's sign-in with the remote and submits them. */
fun ComposeTestRule.submitSignInOnTv(frame: StbSingleActivity) {
    moveFocusTo(frame, hasText("Enter your username or e-mail"))
    typeWithRemote(frame, "viewer")
    // The texts as the app's translations give them ("Enter Password", "Sign In") or as the resources do.
    moveFocusTo(frame, hasText("Enter", substring = true) and hasText("password", substring = true, ignoreCase = true))
    typeWithRemote(frame, "secret")
    moveFocusTo(frame, hasText(frame.getString(R.string.sign_in), ignoreCase = true))
}

/** The QR code drawn on the screen, as a phone's camera reads it; null while none is readable (native graphics only). */
fun scanQrCode(screen: View): String? {
    val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888).also { screen.draw(Canvas(it)) }
    val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
    return runCatching { QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text }.getOrNull()
}

/** Runs [block] with Remote Config's backend serving [values] (the start fetches and activates them); then without them again. */
fun withRemoteConfig(vararg values: Pair<String, String>, block: () -> Unit) {
    FirebaseRemoteConfig.backendValues.putAll(values)
    try {
        block()
    } finally {
        FirebaseRemoteConfig.backendValues.clear()
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
    }
}
