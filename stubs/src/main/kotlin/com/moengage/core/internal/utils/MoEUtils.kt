// Stand-in for com.moengage:moe-android-sdk (not served here): the SDK utility the copied modules
// call.
package com.moengage.core.internal.utils

import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.model.AccountMeta

object MoEUtils {
    fun accountMetaForInstance(sdkInstance: SdkInstance): AccountMeta = AccountMeta(sdkInstance.instanceMeta.instanceId)
}
