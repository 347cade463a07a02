// Stand-in for com.moengage:moe-android-sdk (not served here): the core's hook for a module that is
// not integrated with these stand-ins, so it has no handler.
package com.moengage.core.internal.push.pushamp

import com.moengage.core.internal.model.ModuleHandler

object PushAmpManager {
    val handler: ModuleHandler? = null
}
