package com.tordanor.android.testing

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import co.appmastery.karostream.R
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.StartActivity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.ui_mobile.MobileSingleActivity
import com.tordanor.android.ui_stb.mainframe.StbSingleActivity
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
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

/** Signs the server stand-in's viewer in on the phone's sign-in screen and picks the profile "Ada". */
fun ComposeTestRule.signInAsViewer(app: ApplicationTordanor) {
    awaitUntil { onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
    // With sign-in by phone on, the form opens on the phone number; the e-mail tab holds the username and password.
    if (onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 1) onAllNodesWithText(app.getString(R.string.email))[0].performClick()
    awaitUntil { onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 2 }
    onAllNodes(hasSetTextAction())[0].performTextInput("viewer")
    onAllNodes(hasSetTextAction())[1].performTextInput("secret")
    onNodeWithText(app.getString(R.string.submit)).performClick()
    awaitUntil { onAllNodesWithText("Ada").fetchSemanticsNodes().isNotEmpty() }
    onNodeWithText("Ada").performClick()
}

/** A TV box on the server stand-in: its display modes reported and activities given their own contexts. */
fun ApplicationTordanor.useTvBox(server: StreamingServer) {
    useServer(server)
    reportTvDisplayModes()
    System.setProperty("robolectric.createActivityContexts", "true")
}

/** Starts the STB frame on the server stand-in and returns it once it asks for sign-in (a provider without guest mode, as startOnPhone). */
fun ApplicationTordanor.startStbFrame(server: StreamingServer): StbSingleActivity {
    server.guestModeEnabled = false
    useTvBox(server)
    val activity = Robolectric.buildActivity(StbSingleActivity::class.java, Intent(this, StbSingleActivity::class.java)).setup().get()
    awaitUntil { activity.viewModel.route.value == NavigationItems.LOGIN.name }
    return activity
}
