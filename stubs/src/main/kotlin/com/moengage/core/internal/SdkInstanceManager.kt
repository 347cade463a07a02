// Stand-in for com.moengage:moe-android-sdk (not served here): the registry of initialised SDK
// instances, one per app id.
package com.moengage.core.internal

import com.moengage.core.internal.executor.TaskHandler
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.InstanceMeta
import com.moengage.core.internal.model.SdkInstance
import java.util.concurrent.ConcurrentHashMap

object SdkInstanceManager {
    private val instances = ConcurrentHashMap<String, SdkInstance>()

    /** The instance initialised as the default one, or null before that. */
    @Volatile
    var defaultInstance: SdkInstance? = null
        private set

    fun getInstanceForAppId(appId: String): SdkInstance? = instances[appId]

    internal fun addInstance(appId: String, isDefault: Boolean): SdkInstance {
        val logger = Logger("MoEngage_$appId")
        val instance = instances.getOrPut(appId) { SdkInstance(InstanceMeta(appId, isDefault), logger, TaskHandler(appId, logger)) }
        if (isDefault) defaultInstance = instance
        return instance
    }
}
