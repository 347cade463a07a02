package com.tordanor.android.push

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.utils.FireBaseRemoteConfigUtil

/**
 * Shows a push that did not come from MoEngage as a notification. Tapping it starts the app the
 * way the launcher does, with the message's contentType and contentId, which the start screen
 * passes on to open that content.
 */
class TordanorWebPushHandler(private val context: Context) {

    fun getTordanorPushTocken(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        val title = remoteMessage.notification?.title ?: data["title"]
        val body = remoteMessage.notification?.body ?: data["body"] ?: data["message"]
        SPlog.d("TordanorWebPush", "title: $title body: $body data: $data")

        val intent = (context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent()).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("contentType", data["contentType"])
            putExtra("contentId", data["contentId"])
        }
        val notificationId = (remoteMessage.messageId ?: "$title$body").hashCode()
        val pendingIntent = PendingIntent.getActivity(
            context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notification = NotificationCompat.Builder(context, FireBaseRemoteConfigUtil.DEFAULT_NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(notificationId, notification)
    }
}
