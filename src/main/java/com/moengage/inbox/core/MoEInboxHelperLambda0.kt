/*
 * A runnable that marks one inbox message clicked in storage and then queues a
 * NOTIFICATION_CLICKED_MOE event carrying the message's campaign id and "inbox" as the source.
 * MoEInboxHelper.trackMessageClicked submits it to the task handler, and any exception is caught
 * and logged here rather than reaching that handler.
 */
package com.moengage.inbox.core

import android.content.Context
import com.moengage.core.Properties
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.model.SdkInstance
import com.moengage.inbox.core.internal.InboxCoreInstanceProvider
import com.moengage.inbox.core.model.InboxMessage

class MoEInboxHelperLambda0(
    private val context: Context,
    private val sdkInstance: SdkInstance,
    private val inboxMessage: InboxMessage
) : Runnable {
    override fun run() {
        try {
            // A message with id -1 is skipped entirely: it is neither marked nor tracked.
            if (inboxMessage.id != -1L) {
                InboxCoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)
                    .markMessageClicked(inboxMessage)
                val properties = Properties(0)
                properties.addAttribute(inboxMessage.campaignId, "gcm_campaign_id")
                properties.addAttribute("inbox", "source")
                // The instance is looked up again by its instance id. If none is registered, the
                // click stays stored but no event is tracked.
                val instanceForAppId =
                    SdkInstanceManager.getInstanceForAppId(sdkInstance.instanceMeta.instanceId)
                if (instanceForAppId != null) {
                    // Track the click event on the instance's task queue
                    instanceForAppId.taskHandler.submit(Job("TRACK_EVENT", false) {
                        CoreInstanceProvider.getControllerForInstance(instanceForAppId)
                            .trackEvent(context, "NOTIFICATION_CLICKED_MOE", properties)
                    })
                }
            }
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) { MoEInboxHelper.TAG + " trackMessageClicked() : " }
        }
    }
}
