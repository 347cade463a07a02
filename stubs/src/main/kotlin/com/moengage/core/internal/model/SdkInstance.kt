// Stand-in for com.moengage:moe-android-sdk (not served here): an initialised SDK instance (its app
// id, logger and background task queue), and the module list entry.
package com.moengage.core.internal.model

import com.moengage.core.internal.executor.TaskHandler
import com.moengage.core.internal.logger.Logger

class InstanceMeta(val instanceId: String, val isDefaultInstance: Boolean)

class SdkInstance(val instanceMeta: InstanceMeta, val logger: Logger, val taskHandler: TaskHandler)

/** A module of the SDK integrated in the app. */
class ModuleInfo(val moduleName: String, val version: String)

/** The entry point of an optional SDK module, found by the core when the module is integrated. */
interface ModuleHandler {
    val moduleInfo: List<ModuleInfo>
}
