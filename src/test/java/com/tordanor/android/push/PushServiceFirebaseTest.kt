/*
 * Delivers data messages to the push messaging service under Robolectric and checks what it posts
 * to the notification manager. Before each test, a channel with the app's default ID is created so
 * that a posted notification has a channel. receive starts the service, passes it a RemoteMessage
 * built from the pairs and idles the main looper so work posted there runs. One test expects a
 * single notification whose content intent carries the content type and ID. The other expects
 * nothing posted for a message tagged as coming from another push provider.
 */
package com.tordanor.android.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.tordanor.android.utils.FireBaseRemoteConfigUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushServiceFirebaseTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val notificationManager = context.getSystemService(NotificationManager::class.java)!!

    @Before
    fun createChannel() {
        notificationManager.createNotificationChannel(
            NotificationChannel(FireBaseRemoteConfigUtil.DEFAULT_NOTIFICATION_CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_HIGH)
        )
    }

    private fun receive(vararg data: Pair<String, String>) {
        // setupService creates the service and runs its onCreate, as the system would before
        // delivering a message.
        val service = Robolectric.setupService(PushServiceFirebase::class.java)
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setMessageId("m-1").setData(data.toMap()).build())
        // Idling runs anything the service posted to the main looper before the assertions read
        // the notifications.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun tordanorPushIsShownAndOpensItsContent() {
        receive("title" to "New film", "body" to "Watch it tonight", "contentType" to "movie", "contentId" to "42")

        // single() fails the test unless exactly one notification was posted.
        val notification = shadowOf(notificationManager).allNotifications.single()
        assertEquals("New film", notification.extras.getString(Notification.EXTRA_TITLE))
        // savedIntent is the Intent the PendingIntent was built from, so its extras are what
        // tapping the notification would deliver.
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals("movie", intent.getStringExtra("contentType"))
        assertEquals("42", intent.getStringExtra("contentId"))
    }

    @Test
    fun moEngagePushIsLeftToMoEngage() {
        receive("push_from" to "moengage", "gcm_title" to "Offer")

        assertTrue(shadowOf(notificationManager).allNotifications.isEmpty())
    }
}
