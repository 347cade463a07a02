// Stand-in for com.moengage:geofence (not served here): the geofence module's controller of an SDK
// instance.
package com.moengage.geofence.internal

import com.moengage.core.internal.model.SdkInstance

class GeofenceController(val sdkInstance: SdkInstance) {
    val tag = "Geofence_GeofenceController"
}
