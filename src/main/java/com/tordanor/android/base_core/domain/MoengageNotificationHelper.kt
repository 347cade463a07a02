package com.tordanor.android.base_core.domain

import android.content.Context
import com.moengage.inbox.core.MoEInboxHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The MoEngage inbox as the settings screen shows it: how many of its messages are not opened yet.
 */
class MoengageNotificationHelper {
    suspend fun getUnclickedMessagesCount(context: Context): Int = withContext(Dispatchers.IO) {
        MoEInboxHelper.instance.getUnClickedMessagesCount(context)?.unClickedCount?.toInt() ?: 0
    }
}
