// Stand-in for com.moengage:inbox-core (not served here): the inbox store of an SDK instance. Inbox
// messages come from MoEngage pushes, which never arrive on this host, so the store holds what it
// is given (nothing) and counts and marks clicks over it.
package com.moengage.inbox.core.internal

import android.content.Context
import com.moengage.core.internal.model.SdkInstance
import com.moengage.inbox.core.model.InboxMessage
import java.util.concurrent.ConcurrentHashMap

class InboxLocalRepository internal constructor() {
    private val messageIds = ConcurrentHashMap.newKeySet<Long>()
    private val clickedIds = ConcurrentHashMap.newKeySet<Long>()

    fun getUnClickedMessageCount(): Long = messageIds.count { it !in clickedIds }.toLong()

    internal fun markClicked(messageId: Long) {
        if (messageId in messageIds) clickedIds.add(messageId)
    }
}

class InboxRepository internal constructor(val localRepository: InboxLocalRepository) {
    fun markMessageClicked(inboxMessage: InboxMessage) {
        localRepository.markClicked(inboxMessage.id)
    }
}

object InboxCoreInstanceProvider {
    private val repositories = ConcurrentHashMap<String, InboxRepository>()

    fun getRepositoryForInstance(context: Context, sdkInstance: SdkInstance): InboxRepository =
        repositories.getOrPut(sdkInstance.instanceMeta.instanceId) { InboxRepository(InboxLocalRepository()) }
}
