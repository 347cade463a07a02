/*
 * Starts a local messaging server and points a FingerPrintManager at it. It then publishes a
 * SHOW_WATERMARK message on the subscribed subject and checks that the listener's onShow gets the
 * message text with its font size scaled. After each test the manager is disconnected before the
 * server stops.
 */
package com.tordanor.android.base_core.domain.finger_print

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.MessagingServer

@RunWith(RobolectricTestRunner::class)
class FingerPrintManagerTest {
    private val server = MessagingServer().start()
    private val manager = FingerPrintManager()

    @After
    fun tearDown() {
        manager.disconnect()
        server.stop()
    }

    @Test
    fun watermarkMessageFromNatsIsShownScaled() {
        // onShow may run on another thread, so the test takes the shown fingerprint from a
        // blocking queue.
        val shown = LinkedBlockingQueue<FingerPrint>()
        manager.initData(object : FingerPrintListener {
            override fun onShow(fingerPrint: FingerPrint) {
                shown.add(fingerPrint)
            }

            override fun onHide(fingerPrint: FingerPrint) {}
        })
        val subject = "fingerprint.S-1001"
        manager.connectNats(FingerPrintConfig(arrayListOf(server.url), arrayListOf(subject), null, null, null, "fingerprint.reply"))
        val deadline = System.currentTimeMillis() + 10_000
        // A message published before the manager subscribes would be missed, so the test polls the
        // server's subscription count for up to ten seconds.
        while (server.subscriptions(subject) == 0 && System.currentTimeMillis() < deadline) Thread.sleep(50)

        server.publish(subject, """{"id":"7","type":"SHOW_WATERMARK","payload":{"id":"7","appearance":{"message":"S-1001","font":{"size":20}}}}""")

        val fingerPrint = shown.poll(10, TimeUnit.SECONDS)
        assertNotNull(fingerPrint)
        assertEquals("S-1001", fingerPrint!!.payload.appearance?.message)
        // The manager scales the font size, so the sent 20 arrives as 2.16.
        assertEquals(2.16f, fingerPrint.payload.appearance?.font?.size!!, 0.001f)
    }
}
