// Stand-in for com.moengage:moe-android-sdk (not served here): the core's hook for a module that is
// not integrated with these stand-ins, so it has no handler.
package com.moengage.core.internal.debugger

import com.moengage.core.internal.model.ModuleHandler

object IntegrationVerifierManager {
    val handler: ModuleHandler? = null
}
