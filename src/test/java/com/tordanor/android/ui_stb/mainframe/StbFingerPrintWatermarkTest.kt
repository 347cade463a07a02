package com.tordanor.android.ui_stb.mainframe

import android.os.Looper
import android.view.View
import android.widget.TextView
import java.time.Duration
import androidx.test.core.app.ApplicationProvider
import co.appmastery.karostream.R
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_core.domain.finger_print.FingerPrintConfig
import com.tordanor.android.testing.AppLaunchRunner
import com.tordanor.android.testing.awaitUntil
import com.tordanor.android.testing.startStbFrame
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.MessagingServer
import stubs.server.StreamingServer

/** The fingerprint watermark: a message on the messaging server shows its text over the STB frame, where and as large as it asks. */
@RunWith(AppLaunchRunner::class)
@Config(application = ApplicationTordanor::class, qualifiers = "television")
class StbFingerPrintWatermarkTest {
    // Left running until the test's JVM ends, as in StbRoutesTest: the frame's calls may still be in flight.
    private val server = StreamingServer().start()
    private val messaging = MessagingServer().start()

    /** Starts the frame, connects the watermark to the messaging server and shows "S-1001" top right, with [appearance]'s extra fields. */
    private fun showWatermark(appearance: String): Pair<StbSingleActivity, String> {
        val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()
        val activity = app.startStbFrame(server)
        val subject = "fingerprint.S-1001"
        activity.viewModel.fingerPrintManager.connectNats(FingerPrintConfig(arrayListOf(messaging.url), arrayListOf(subject), null, null, null, "fingerprint.reply"))
        awaitUntil { messaging.subscriptions(subject) > 0 }
        messaging.publish(subject, """{"id":"7","type":"SHOW_WATERMARK","payload":{"id":"7","appearance":{"type":"STATIC","message":"S-1001"$appearance,"position":{"horizontal":"RIGHT","vertical":"TOP"}}}}""")
        awaitUntil { activity.findViewById<TextView>(R.id.finger_print_text)?.let { it.isShown && it.text.toString() == "S-1001" } == true }
        return activity to subject
    }

    @Test
    fun aLaterMessageMovesTheWatermarkAndSetsItsSize() {
        val (activity, subject) = showWatermark("")

        messaging.publish(subject, """{"id":"8","type":"SHOW_WATERMARK","payload":{"id":"8","appearance":{"type":"STATIC","message":"S-2002","font":{"size":40},"position":{"horizontal":"LEFT","vertical":"BOTTOM"}}}}""")

        // Bottom left, in the size asked for: FingerPrintManager reads sizes in ten-thousandths of a 1080-line screen.
        val text = activity.findViewById<TextView>(R.id.finger_print_text)!!
        val frame = text.parent as View
        awaitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            text.text.toString() == "S-2002" && text.right < frame.width / 2 && text.top > frame.height / 2
        }
        assertEquals(40 * 0.108f, text.textSize, 0.01f)
        activity.viewModel.fingerPrintManager.disconnect()
    }

    @Test
    fun theWatermarkKeepsTheOpacityItAsksFor() {
        val (activity) = showWatermark(""","background":{"opacity":50}""")

        // Half opaque, also once the view's posted work has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(0.5f, activity.findViewById<View>(R.id.fp_parent_view)!!.alpha, 0.01f)
        activity.viewModel.fingerPrintManager.disconnect()
    }
}
