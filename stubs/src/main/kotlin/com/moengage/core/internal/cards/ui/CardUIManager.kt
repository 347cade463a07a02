// Stand-in for com.moengage:moe-android-sdk (not served here): the core's hook for an integrated
// module; its handler reports the module's name and version (those of the copies in the app).
package com.moengage.core.internal.cards.ui

import com.moengage.core.internal.model.ModuleHandler
import com.moengage.core.internal.model.ModuleInfo

object CardUIManager {
    val handler: ModuleHandler? = object : ModuleHandler {
        override val moduleInfo = listOf(ModuleInfo("cards-ui", "2.2.0"))
    }
}
