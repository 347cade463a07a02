package com.tordanor.android.push

import android.content.ContentValues.TAG
import android.os.Handler
import android.os.Looper

import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.moengage.firebase.MoEFireBaseHelper
import com.moengage.pushbase.MoEPushHelper
import com.tordanor.android.base_core.qa.SPlog

class PushServiceFirebase : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        SPlog.d(TAG, "Message " + remoteMessage.messageId + " ")
        SPlog.d(TAG, "Message " + remoteMessage.data + " ")
        // Only payloads recognised here go to MoEngage; all others take the Tordanor path.
        if (MoEPushHelper.getInstance().isFromMoEngagePlatform(remoteMessage.data)) {
            // MoEngage payloads are handed over to the MoEngage SDK
            MoEFireBaseHelper.getInstance().passPushPayload(applicationContext, remoteMessage.data)
        } else {
            // The Tordanor handler is created and run on the main thread, after this callback has
            // returned.
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                TordanorWebPushHandler(this).getTordanorPushTocken(remoteMessage)
            }
        }
    }

    override fun onNewToken(token: String) {
        SPlog.d(TAG, "Refreshed token: $token")
        // A refreshed token is only passed to AppsFlyer here.
        AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext, token)
    }
}
