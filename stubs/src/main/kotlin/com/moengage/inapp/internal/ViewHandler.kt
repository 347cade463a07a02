// Stand-in for com.moengage:inapp (not served here): the in-app module's event-tracking job, under
// the R8 name the app builds it by.
package com.moengage.inapp.internal

import android.content.Context
import com.moengage.core.Properties
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.model.SdkInstance

/** Tracks [eventName] with [properties] on [sdkInstance]. [classId] is R8's merge id (20: this job). */
class `ViewHandler$$ExternalSyntheticLambda1`(
    private val classId: Int,
    private val eventName: String,
    private val sdkInstance: SdkInstance,
    private val context: Context,
    private val properties: Properties,
) : Runnable {
    override fun run() {
        CoreInstanceProvider.getControllerForInstance(sdkInstance).trackEvent(context, eventName, properties)
    }
}
