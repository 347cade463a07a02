/*
 * A Runnable that picks one of several fixed actions by classId and casts its three untyped fields
 * to the arguments that action needs. Case 0 stores a Callable's result and notifies a thread
 * waiting on an AtomicBoolean, the same handshake TaskUtil.runSyncInTask uses. Case 1 evaluates a
 * campaign through a CampaignHandler. Cases 2 to 5 pass NATS connection events to listeners. Case
 * 6 and the default branch deliver a Retrofit response or failure to a Callback. The caller must
 * pair each classId with fields of the matching types, or the casts throw.
 */
package com.npaw.core.util.thread

import com.moengage.trigger.evaluator.internal.CampaignHandler
import com.moengage.trigger.evaluator.internal.`CampaignHandler$onSdkInitialised$1$1`
import com.moengage.trigger.evaluator.internal.`CampaignHandler$scheduleHasNotJob$3`
import com.moengage.trigger.evaluator.internal.models.EvaluationTriggerPoint
import com.tordanor.android.base_core.domain.finger_print.`FingerPrintManager$connectNats$1$$ExternalSyntheticLambda0`

import io.nats.client.ConnectionListener.Events
import io.nats.client.Consumer
import io.nats.client.ErrorListener
import io.nats.client.impl.NatsConnection

import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean

import retrofit2.Callback
import retrofit2.DefaultCallAdapterFactory.ExecutorCallbackCall
import retrofit2.`DefaultCallAdapterFactory$ExecutorCallbackCall$1`
import retrofit2.Response

/**
 * field0, field1 and field2 hold the arguments of the branch chosen by classId, and their types
 * differ from branch to branch.
 */
class TaskUtilExternalSyntheticLambda0(
    val field0: Any?,
    val classId: Int,
    val field1: Any?,
    val field2: Any?
) : Runnable {
    @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    override fun run() {
        // Any classId other than 0 to 6 falls to the last branch, which treats the fields as a
        // failure to deliver.
        when (classId) {
            0 -> {
                val result = field0 as Array<Any?>
                val callable = field1 as Callable<*>
                val done = field2 as AtomicBoolean
                // The result goes into slot 0 before the flag is set, so a thread woken by notify
                // reads a filled slot.
                result[0] = callable.call()
                // The flag is set under the same monitor that notify uses, so a waiter that checks
                // the flag in a loop under that monitor cannot miss the wakeup.
                synchronized(done) {
                    done.set(true)
                    (done as Object).notify()
                }
            }

            1 -> {
                val handler = field0 as CampaignHandler
                val campaignId = field1 as String
                val triggerPoint = field2 as EvaluationTriggerPoint

                try {
                    val sdkInstance = handler.sdkInstance
                    val module = handler.module
                    val moduleCacheManager = handler.moduleCacheManager
                    sdkInstance.logger.log { `CampaignHandler$scheduleHasNotJob$3`(handler, campaignId, 1).invoke() }
                    // When no evaluation path is available, the campaign id and trigger point are
                    // added to the pending campaigns and the campaign is not evaluated.
                    if (moduleCacheManager.isEvaluationPathAvailable(module)) {
                        sdkInstance.logger.log { `CampaignHandler$onSdkInitialised$1$1`(handler, 9).invoke() }
                        val path = moduleCacheManager.getCampaignPath(module, campaignId)
                        // Success is reported only when a path exists, evaluation returns true and
                        // the path has a last performed primary event. It is reported as a
                        // one-entry map from the campaign id to that event.
                        if ((path != null) && handler.evaluateCampaignAndResetPathIfRequired(path, triggerPoint)) {
                            sdkInstance.logger.log { `CampaignHandler$onSdkInitialised$1$1`(handler, 10).invoke() }
                            val event = path.lastPerformedPrimaryEvent
                            if (event != null) {
                                moduleCacheManager.notifyCampaignEvaluationSuccess(module,
                                    mapOf(campaignId to event)
                                )
                            }
                        }
                        sdkInstance.logger.log { `CampaignHandler$onSdkInitialised$1$1`(handler, 11).invoke() }
                    } else {
                        sdkInstance.logger.log { `CampaignHandler$onSdkInitialised$1$1`(handler, 12).invoke() }
                        moduleCacheManager.addCampaignToPendingCampaigns(module, campaignId, triggerPoint)
                    }
                } catch (th: Throwable) {
                    // Any Throwable from this branch is logged with the throwable and not
                    // rethrown.
                    handler.sdkInstance.logger.log(1, th) { `CampaignHandler$onSdkInitialised$1$1`(handler, 13).invoke() }
                }
            }

            2 -> {
                val connection = field0 as NatsConnection
                val listener = field1 as ErrorListener
                val error = field2 as String
                // An exception thrown by the listener is not propagated but counted in the
                // connection's exception statistics; cases 3 to 5 handle listener exceptions the
                // same way.
                try {
                    listener.errorOccurred(connection, error)
                } catch (e: Exception) {
                    connection.statistics.exceptionCount.incrementAndGet()
                }
            }

            3 -> {
                val connection = field0 as NatsConnection
                val listener = field1 as `FingerPrintManager$connectNats$1$$ExternalSyntheticLambda0`
                val events = field2 as Events
                try {
                    listener.connectionEvent(connection, events)
                } catch (e: Exception) {
                    connection.statistics.exceptionCount.incrementAndGet()
                }
            }

            4 -> {
                val connection = field0 as NatsConnection
                val listener = field1 as ErrorListener
                val exception = field2 as Exception
                try {
                    listener.exceptionOccurred(connection, exception)
                } catch (e: Exception) {
                    connection.statistics.exceptionCount.incrementAndGet()
                }
            }

            5 -> {
                val connection = field0 as NatsConnection
                val listener = field1 as ErrorListener
                val consumer = field2 as Consumer
                try {
                    listener.slowConsumerDetected(connection, consumer)
                } catch (e: Exception) {
                    connection.statistics.exceptionCount.incrementAndGet()
                }
            }

            6 -> {
                val androidCallback = field0 as `DefaultCallAdapterFactory$ExecutorCallbackCall$1`
                val callback = field1 as Callback<Any?>
                val response = field2 as Response<Any?>
                // The callback receives the outer call referenced by this$0, not its delegate.
                val call = androidCallback.`this$0` as ExecutorCallbackCall<Any?>
                // If the delegate call was canceled, the callback gets onFailure with an
                // IOException whose message is "Canceled" instead of the response.
                val coroutineLauncher = call.delegate.isCanceled()

                if (coroutineLauncher) {
                    callback.onFailure(call, IOException("Canceled"))
                } else {
                    callback.onResponse(call, response)
                }
            }

            else -> {
                val androidCallback = field0 as `DefaultCallAdapterFactory$ExecutorCallbackCall$1`
                val callback = field1 as Callback<Any?>
                val throwable = field2 as Throwable
                val call = androidCallback.`this$0` as ExecutorCallbackCall<Any?>
                // The throwable is passed to onFailure unchanged, again against the outer call.
                callback.onFailure(call, throwable)
            }
        }
    }
}
