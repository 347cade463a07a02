/*
 * Builds a lazily evaluated log message for an uninitialised instance: type 0 names
 * fetchAllMessages, and any other value names fetchMessagesByTag.
 */
package com.moengage.inbox.core

class MoEInboxHelperFetchAllMessages2(
    private val helper: MoEInboxHelper,
    private val appId: String,
    private val type: Int
) : Function0<String> {
    override fun invoke(): String = when (type) {
        0 -> "${MoEInboxHelper.TAG} fetchAllMessages(): Instance not initialised $appId"
        else -> "${MoEInboxHelper.TAG} fetchMessagesByTag() : Instance not initialised $appId"
    }
}
