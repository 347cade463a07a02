// Stand-in for com.moengage:moe-android-sdk (not served here): the per-instance controller that
// tracks events and logs the user out. There is no MoEngage backend on this host: a tracked event
// is written to the instance's log instead of being batched for upload.
package com.moengage.core.internal

import android.content.Context
import com.moengage.core.Properties
import com.moengage.core.internal.model.SdkInstance
import java.util.concurrent.ConcurrentHashMap

class CoreController internal constructor(val sdkInstance: SdkInstance) {
    internal val tag = "Core_CoreController"

    fun trackEvent(context: Context, eventName: String, properties: Properties) {
        sdkInstance.logger.log { "$tag trackEvent() : $eventName $properties" }
    }

    /** Ends the user's session; [isForcedLogout] tells a logout the SDK forced from a user's one. */
    fun logoutUser(context: Context, isForcedLogout: Boolean) {
        sdkInstance.logger.log { "$tag logoutUser() : forced: $isForcedLogout" }
    }
}

object CoreInstanceProvider {
    private val controllers = ConcurrentHashMap<String, CoreController>()

    fun getControllerForInstance(sdkInstance: SdkInstance): CoreController =
        controllers.getOrPut(sdkInstance.instanceMeta.instanceId) { CoreController(sdkInstance) }

    /** [getControllerForInstance] under the JVM name of the SDK's module-internal form. */
    fun `getControllerForInstance$core_release`(sdkInstance: SdkInstance): CoreController = getControllerForInstance(sdkInstance)
}

/** The SDK's logout job: logs the user out of [controller]'s instance. [classId] is R8's merge id. */
class `CoreController$$ExternalSyntheticLambda0`(
    private val controller: CoreController,
    private val context: Context,
    private val isForcedLogout: Boolean,
    private val classId: Int,
) : Runnable {
    override fun run() {
        controller.logoutUser(context, isForcedLogout)
    }
}

/** A CoreController log message; [classId] picks it: 3 for logoutUser(), any other for setAlias(). */
class `CoreController$setAlias$1`(private val controller: CoreController, private val classId: Int) : () -> String {
    override fun invoke(): String = if (classId == 3) "${controller.tag} logoutUser() : " else "${controller.tag} setAlias() : "
}
