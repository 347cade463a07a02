// Stand-in for com.moengage:moe-android-sdk (not served here): the core's hook for the push module,
// which is not integrated with these stand-ins.
package com.moengage.core.internal.push

import com.moengage.core.internal.model.ModuleInfo

object PushManager {
    /** The push modules integrated: none. */
    fun getModuleInfo(): List<ModuleInfo> = emptyList()
}
