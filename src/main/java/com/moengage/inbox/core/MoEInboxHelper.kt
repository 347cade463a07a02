/*
 * Reads the unclicked-message count for the default SDK instance and schedules click tracking for
 * a message on the instance registered for a given app id. The count is read synchronously from
 * the instance's local repository. The click is handed to the instance's task handler as a
 * MoEInboxHelperLambda0 runnable, which does the storage update and event tracking on that queue.
 */
package com.moengage.inbox.core

import android.content.Context
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.utils.MoEUtils
import com.moengage.inbox.core.internal.InboxCoreInstanceProvider
import com.moengage.inbox.core.model.InboxMessage
import com.moengage.inbox.core.model.UnClickedCountData

/**
 * Facade for accessing the Inbox data locally.
 *
 */
class MoEInboxHelper {
    /**
     * Returns null only when no default instance exists; a failed read is logged and yields a
     * count of 0, which looks the same as a real zero.
     */
    fun getUnClickedMessagesCount(context: Context): UnClickedCountData? {
        val sdkInstance = SdkInstanceManager.defaultInstance
        if (sdkInstance != null) {
            try {
                return UnClickedCountData(
                    MoEUtils.accountMetaForInstance(sdkInstance),
                    InboxCoreInstanceProvider.getRepositoryForInstance(
                        context,
                        sdkInstance
                    ).localRepository.getUnClickedMessageCount()
                )
            } catch (e: Exception) {
                sdkInstance.logger.log(
                    1,
                    e
                ) { TAG + " getUnClickedMessagesCount() : " }
                return UnClickedCountData(MoEUtils.accountMetaForInstance(sdkInstance), 0)
            }
        } else {
            Logger.print(1) { TAG + " getUnClickedMessagesCount(): Default instance not initialised." }
        }
        return null
    }

    /**
     * Mark a message clicked and track the click.
     *
     * @param inboxMessage the message that needs to be marked as clicked.
     * @param appId  id of the application instance the message belongs to.
     */
    fun trackMessageClicked(
        context: Context, inboxMessage: InboxMessage, appId: String
    ) {
        // An unknown app id returns silently, with nothing logged.
        val sdkInstance: SdkInstance = SdkInstanceManager.getInstanceForAppId(appId) ?: return
        try {
            // This catch covers only the submission itself; failures inside the runnable are
            // caught and logged there.
            sdkInstance.taskHandler.submitRunnable(
                MoEInboxHelperLambda0(context, sdkInstance, inboxMessage)
            )
        } catch (e: Exception) {
            sdkInstance.logger.log(
                1,
                e
            ) { TAG + " trackMessageClicked() : " }
        }
    }

    companion object {
        internal const val TAG = "InboxCore_3.1.0_MoEInboxHelper"

        @JvmField
        val instance = MoEInboxHelper()
    }
}
